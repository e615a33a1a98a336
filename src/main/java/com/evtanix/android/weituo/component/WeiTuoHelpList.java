/*
 * Lists help topics read from the wt_help.xml asset. Each time the page comes to the foreground,
 * loadHelpItems parses the asset again into HelpItem objects, and a new HelpListAdapter and
 * HelpListItemClickListener are attached. Those helpers reach the items and the selected index
 * through the static accessors. initViews, run from onFinishInflate, hides the title bar when
 * AppUtils.isSdkAtLeast14() is true and otherwise wires its back button to HelpListCloseListener.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ActionParam;
import unnamed.AppUtils;
import unnamed.ComponentLifecycle;
import unnamed.HelpItem;
import unnamed.HelpListAdapter;
import unnamed.HelpListCloseListener;
import unnamed.HelpListItemClickListener;

/**
 * 帮助信息列表
 */
public class WeiTuoHelpList extends LinearLayout implements ComponentLifecycle {
    private ListView listView = null;
    private ArrayList helpItems = null;
    private View titleView = null;
    /**
     * -1 means no item is selected; code outside the class changes it through setSelectedIndex.
     */
    private int selectedIndex = -1;

    public WeiTuoHelpList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the stored value, so a caller can assign it and use it in one expression.
     */
    public static int setSelectedIndex(WeiTuoHelpList list, int selectedIndex) {
        list.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static ArrayList getHelpItems(WeiTuoHelpList list) {
        return list.helpItems;
    }

    public static int getSelectedIndex(WeiTuoHelpList list) {
        return list.selectedIndex;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = findViewById(R.id.wt_help_title);
        if (AppUtils.isSdkAtLeast14()) {
            titleView.setVisibility(View.GONE);
        } else {
            Button goBackButton = (Button) findViewById(R.id.go_back);
            goBackButton.setOnClickListener(new HelpListCloseListener(this));
        }
        listView = (ListView) findViewById(R.id.wt_listview);
    }

    @Override
    public void onForeground() {
        // Parses again on every foreground and builds a fresh adapter each time.
        loadHelpItems();
        // If the asset cannot be opened, helpItems keeps its earlier value, which is null on the
        // first call, and no adapter is attached.
        if (helpItems != null && helpItems != null) {
            HelpListAdapter helpListAdapter = new HelpListAdapter(this);
            listView.setAdapter(helpListAdapter);
            listView.setOnItemClickListener(new HelpListItemClickListener(this, helpListAdapter));
        }
    }

    /**
     * 从“wt_help.xml”文件中解析获取标题和内容
     * 
     */
    private void loadHelpItems() {
        InputStream is = null;
        try {
            is = getContext().getAssets().open("wt_help.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed open is only logged, and parsing is skipped.
        if (is != null) {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(is, "UTF-8");
                int event = parser.getEventType();
                String title = null;
                String content = null;
                HelpItem item = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // A new list is started here, so items from an earlier call are dropped.
                        helpItems = new ArrayList();
                        break;

                    case XmlPullParser.START_TAG:
                        // Inside a help element, name and content tags fill title and content;
                        // nextText reads the text and leaves the parser on the closing tag.
                        if (!"help".equals(parser.getName())) {
                            if ("name".equals(parser.getName())) {
                                title = parser.nextText();
                            } else if ("content".equals(parser.getName())) {
                                content = parser.nextText();
                            }
                        }
                        // Once both parts are known an item is built; it is rebuilt at each later
                        // start tag until the help element ends.
                        if (title != null && content != null) {
                            item = new HelpItem(this, title, content, true);
                        }
                        // falls through
                    case XmlPullParser.END_TAG:

                        // A pending item is added at the help tag, closing or opening through the
                        // fall-through, and the state is cleared. For example,
                        // <help><name>A</name><content>B</content></help> yields one item titled
                        // A, while a block lacking name or content adds nothing.
                        if ("help".equals(parser.getName()) && item != null) {
                            helpItems.add(item);
                            title = null;
                            content = null;
                            item = null;
                        }
                        break;
                    }
                    event = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
    }

}
