/*
 * Entry menu page that builds its list from two parallel resource arrays, titles and page ids,
 * once the host calls onPageFinishInflate, and wires the More button. Tapping an item with a
 * non-zero page id registers a mode action carrying that id; tapping More registers an exit
 * action. The other lifecycle hooks do nothing.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import unnamed.ComponentLifecycle;
import unnamed.DyhFirstPageAdapter;
import unnamed.DyhFirstPageMenuItem;
import unnamed.ExitAction;
import unnamed.ModeAction;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ValueSetter;

public class DyhFirstPage extends LinearLayout implements ComponentLifecycle, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Button moreButton;

    private ListView firstPageList;

    private DyhFirstPageAdapter pageAdapter;

    private String[] titles;

    private int[] pageIds;

    public DyhFirstPage(Context context) {
        super(context);
    }

    public DyhFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from onPageFinishInflate rather than onFinishInflate, so the views and the list exist
     * only after the host makes that call. Titles and ids are paired by index, so the id array
     * must be at least as long as the title array.
     */
    private void initViews() {
        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);

        firstPageList = (ListView) findViewById(R.id.dyh_firstpage_lv);
        firstPageList.setOnItemClickListener(this);

        Resources res = getContext().getResources();
        titles = res.getStringArray(R.array.dyh_firstpage_title);
        pageIds = res.getIntArray(R.array.dyh_firstpage_id);

        int numItems = titles.length;
        DyhFirstPageMenuItem[] pageItems = new DyhFirstPageMenuItem[numItems];
        for (int i = 0; i < numItems; i++) {
            pageItems[i] = new DyhFirstPageMenuItem(this, titles[i], pageIds[i]);
        }

        pageAdapter = new DyhFirstPageAdapter(this);
        pageAdapter.setItems(pageItems);
        firstPageList.setAdapter(pageAdapter);
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMore:

                // More leaves this page by registering ExitAction(1).
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            default:
                break;
        }

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        // The row at the tapped position supplies the target page; an itemType of 0 is ignored, so
        // such rows do nothing when tapped.
        DyhFirstPageMenuItem menuItem = (DyhFirstPageMenuItem) pageAdapter.getItem(pos);
        int pageId = menuItem.itemType;
        if (pageId != 0) {
            // Both the action and its ValueSetter carry the page id; the setter is marked invalid
            // before it is attached, and only then is the action registered.
            ModeAction action = new ModeAction(1, pageId, (byte) 1);
            ValueSetter vs = new ValueSetter(5, pageId);
            vs.markInvalid();
            action.setParam(vs);
            AppServiceFacade.registerCallback(action);
        }
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(ActionParam param) {

    }

    @Override
    public void unlock() {

    }

    public int OnNotifyProcess(String sTreeId) {
        return 0;
    }

}
