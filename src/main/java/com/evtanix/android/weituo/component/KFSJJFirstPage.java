/*
 * Shows a list of entries built from two resource arrays, a title and an id for each, and turns a
 * click into a frame-switch action sent through AppServiceFacade; the More button registers
 * ExitAction(1). Every lifecycle hook except onPageFinishInflate is empty.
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

import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.FirstPageItem;
import unnamed.FirstPageAdapter;

public class KFSJJFirstPage extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, ComponentLifecycle {
	
	private FirstPageAdapter listAdapter;
	/*首页每条目的标题名称*/
	private String[] titles;
	/*首页每条目的ID*/
	private int[] ids;
	private Button moreButton;
	private ListView listView;

    public KFSJJFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFSJJFirstPage(Context context) {
        super(context);
    }

    @Override
    public void  onPageFinishInflate() {
		initViews();
    }

    /**
     * The count comes from the title array, so the id array needs at least as many entries. This
     * runs after inflation from onPageFinishInflate.
     */
    private void initViews() {
		moreButton = (Button) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.kfsjj_firstpage_lv);
		listView.setOnItemClickListener(this);
		Resources res = getContext().getResources();
		titles = res.getStringArray(R.array.kfsjj_firstpage_title);
		ids = res.getIntArray(R.array.kfsjj_firstpage_id);
		int count = titles.length;
		FirstPageItem[] items = new FirstPageItem[count];
		for (int i = 0; i < count; i++) {
			items[i] = new FirstPageItem(this, titles[i], ids[i]);
		}
		listAdapter = new FirstPageAdapter(this, null);
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);
    }

    @Override
    public void onForeground() {
	}

    @Override
    public void parseRuntimeParam(ActionParam param) {
	}

    public int OnNotifyProcess(String message) {
    	return 0;
    }

    @Override
    public void onBackground() {
	}

    @Override
    public void onRemove() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	/**
	*方法说明：处理在首页的逻辑
	*/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnMore:
				AppServiceFacade.registerCallback(new ExitAction(1));
				break;
			default:
				break;
		}
	}

	/**
	*方法说明：处理在首页点击标题后的逻辑
	*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FirstPageItem item = (FirstPageItem) listAdapter.getItem(position);
		int frameId = item.kind;
		UpdateAction action = new UpdateAction(0, frameId);
		if (frameId != 0) {
			if (frameId == 2642 ||
					frameId == 2643) {
				ValueSetter setter = new ValueSetter(5, frameId);
				action.setValue(2642);
				action.setParam(setter);
			}
			AppServiceFacade.registerCallback(action);
		}
	}
}
