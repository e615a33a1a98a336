/*
 * Menu page whose list rows come from two parallel resource arrays, titles and ids, turned into
 * ListItem entries for a MenuAdapter2. All setup happens in initViews, which runs only from
 * onPageFinishInflate. The lifecycle owner must therefore call that before onForeground touches
 * focusHolder. A tapped row registers an UpdateAction carrying its id, and the back and short
 * message buttons register fixed actions through AppServiceFacade. Most of the other lifecycle
 * hooks do nothing.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.MenuAdapter2;
import unnamed.ListItem;
import unnamed.ActionParam;
import unnamed.UpdateAction;
import unnamed.AppServiceFacade;

public class XinSBFirstPage extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentLifecycle {

    private ListView firstPageList;
    private MenuAdapter2 menuAdapter;
    private EditText focusHolder;
    private String[] titles;
    private int[] ids;
    private Button backButton;
    private Button shortMessageButton;

    public XinSBFirstPage(Context context) {
        super(context);
    }

    public XinSBFirstPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        shortMessageButton = (Button) findViewById(R.id.shortmessage_btn);
        shortMessageButton.setOnClickListener(this);

        firstPageList = (ListView) findViewById(R.id.gfbjzr_firstpage_lv);
        firstPageList.setOnItemClickListener(this);

        Resources resources = getContext().getResources();
        titles = resources.getStringArray(R.array.gfbjzr_firstpage_title);
        ids = resources.getIntArray(R.array.gfbjzr_firstpage_id);

        // The count comes from titles, so the ids array must have at least as many entries. With
        // fewer, ids[index] throws ArrayIndexOutOfBoundsException.
        int count = titles.length;
        ListItem[] items = new ListItem[count];

        for (int index = 0; index < count; ++index) {
            items[index] = new ListItem(this, titles[index], ids[index]);
        }

        menuAdapter = new MenuAdapter2(this);
        menuAdapter.setItems(items);
        firstPageList.setAdapter(menuAdapter);

        // Focus is parked on this EditText at setup and again in onForeground.
        focusHolder = (EditText) findViewById(R.id.focus_hold_view);
        focusHolder.requestFocus();
    }

    /**
     * Always reports 0 and ignores the message.
     */
    public int OnNotifyProcess(String s) {
        return 0;
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.shortmessage_btn:
                AppServiceFacade.registerCallback(new UpdateAction(1, 2958));
                break;
            default:
                break;
        }
    }

    public void onForeground() {
        focusHolder.requestFocus();
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The row's type field is the id taken from the ids array for that row. An id of 0 sends
        // nothing, and any other id goes out as UpdateAction(0, id); for example, a row built with
        // id 3000 registers UpdateAction(0, 3000).
        int menuId = ((ListItem) menuAdapter.getItem(position)).type;
        UpdateAction request = new UpdateAction(0, menuId);

        if (menuId != 0) {
            switch (menuId) {
                default:
                    AppServiceFacade.registerCallback(request);
                    break;
            }
        }
    }

    public void onPageFinishInflate() {
        initViews();
    }

    public void onRemove() {
    }

    public void parseRuntimeParam(ActionParam pageData) {
    }
}
