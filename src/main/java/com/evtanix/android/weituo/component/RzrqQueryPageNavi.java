/*
 * Builds a navigation bar with a title view, a back button and a button bar whose title changes
 * pass through a handler. onFinishInflate wires the views and registers this bar with the button
 * bar. changeTitle stores the index and posts UPDATE_TITLE, so the title is updated on the
 * handler's thread, which can read the index and view through the static getters. The back button
 * registers an exit action.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.common.component.GGPriceButtonBar;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.TitleChangeCallback;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.NaviTitleHandler;

/**
 * 融资融券查询的导航栏
 */
public class RzrqQueryPageNavi extends LinearLayout implements View.OnClickListener,
		ComponentLifecycle, TitleChangeCallback{
	/**
	 * Public list of four titles, indexed 0 to 3.
	 */
	public static final String[] TITLES = { "客户资产查询", "信用资金股票", "融资负债明细查询",
		"融券负债明细查询" };
	
	// 更新标题
	public static final int UPDATE_TITLE = 1;
	private TextView titleView = null;
	private String title = null;
	private int naviMode = 0;
	private Button backButton = null;
	private GGPriceButtonBar buttonBar;
	private NaviTitleHandler titleHandler;
	private int titleIndex;
	
	public RzrqQueryPageNavi(Context context) {
		super(context);
	}
	
	public RzrqQueryPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void changeTitle(int index) {
		// titleHandler is created in initViews, so this must not run before inflation finishes.
		// The index is stored before the message is sent, so the handler sees the new value.
		this.titleIndex = index;
		titleHandler.sendEmptyMessage(UPDATE_TITLE);
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.navi_title);
		backButton = (Button) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		buttonBar = (GGPriceButtonBar) findViewById(R.id.navi_buttonbar);
		// Registers this bar as the button bar's TitleChangeCallback, which is how changeTitle
		// gets called.
		buttonBar.addChengeTitleListrner(this);
		titleHandler = new NaviTitleHandler(this);
	}
	
	public int OnNotifyProcess(String pbData) {
		return 0;
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			AppServiceFacade
					.registerCallback(new ExitAction(1));
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(ActionParam actionParam) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public static TextView getTitleView(RzrqQueryPageNavi rzrqQueryPageNavi) {
		return rzrqQueryPageNavi.titleView;
	}

	public static int getTitleIndex(RzrqQueryPageNavi rzrqQueryPageNavi) {
		return rzrqQueryPageNavi.titleIndex;
	}

}
