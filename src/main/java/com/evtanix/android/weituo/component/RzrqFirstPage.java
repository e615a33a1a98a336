/*
 * Shows a menu list built from resource arrays and turns a tapped item's type into a navigation
 * action. Its views are wired in onPageFinishInflate, not in onFinishInflate. parseRuntimeParam
 * can switch the page into a logged-in mode. In that mode the More button and the back key lead to
 * a logout confirmation and every key event is consumed; otherwise More exits directly and keys go
 * to the parent. logoutFrom is the static way into requestLogout.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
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
import com.evtanix.plat.android.HexinApplication;

import unnamed.ActionParam;
import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BasePageController;
import unnamed.ComponentLifecycle;
import unnamed.ConfirmDialogListener;
import unnamed.DismissDialogListener2;
import unnamed.ExitAction;
import unnamed.ExitLabelRunnable;
import unnamed.MenuItem3;
import unnamed.MenuListAdapter;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.PushPacket;

public class RzrqFirstPage extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ComponentLifecycle {

	private ListView listView;// 首页列表
	private MenuListAdapter adapter;

	private String[] titles;// 标题
	private int[] titleIds;// 标题id
	/**
	 * Set only in parseRuntimeParam; it decides what More and the back key do.
	 */
	private boolean loggedIn = false;
	private EditText focusHolder;// 获取焦点， 避免默认选中第一项

	/**
	 * 更多按钮
	 */
	private Button moreButton;

	public static Button getMoreButton(RzrqFirstPage page) {
		return page.moreButton;
	}

	public RzrqFirstPage(Context context) {
		super(context);
	}

	public RzrqFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		moreButton = (Button) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		// 列表
		listView = (ListView) findViewById(R.id.rzrq_firstpage_lv);
		listView.setOnItemClickListener(this);

		Resources resources = getContext().getResources();
		// Titles and ids are paired by index, so the id array must be at least as long as the
		// title array.
		titles = resources.getStringArray(R.array.rzrq_firstpage_title);// 设置标题和类型
		titleIds = resources.getIntArray(R.array.rzrq_firstpage_id);
		MenuItem3[] items = new MenuItem3[titles.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new MenuItem3(this, titles[i], titleIds[i]);// item中包含了标题 和类型
		}
		adapter = new MenuListAdapter(this, null);
		adapter.setItems(items);// 每个item中包含了标题 类型
		listView.setAdapter(adapter);// 将数据添加到listView中

		// 增加焦点设定
		focusHolder = (EditText) findViewById(R.id.focus_hold_view);
		focusHolder.requestFocus();// 设置默认获取焦点
	}

	/**
	 * 退出
	 */
	private void requestLogout() {
		BasePageController frame = AppHolder.getFrame();
		PushPacket wm;
		boolean cancellable = false;
		// cancellable stays false when the frame or its widget manager is null; when it is true,
		// the action carries 2021 as parameter 0.
		if (frame != null && ((wm = frame.getWidgetManager()) != null)) {
			cancellable = wm.isRetryEnabled();
		}
		UpdateAction action = new UpdateAction(0, 2602);
		if (cancellable) {
			action.setParam(new ValueSetter(
					0, new Integer(2021)));
		}
		// Cancelling is switched off before the action is registered.
		AppHolder.getFrame().getWidgetManager().setCancellable(false);
		AppServiceFacade.registerCallback(action);
	}

	public static void logoutFrom(RzrqFirstPage rzrqFirstPage) {
		rzrqFirstPage.requestLogout();
	}

	private void scheduleFocus() {
		post(new ExitLabelRunnable(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnMore:
			if (loggedIn) {
				showLogoutDialog();
			} else {
				AppServiceFacade.registerCallback(new ExitAction(1));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// In logged-in mode every key event is consumed, but only a back key-down does anything:
		// it exits when the logo is shown and asks for logout otherwise.
		if (loggedIn) {
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (HexinApplication.instance.isLogoShown()) {
					AppServiceFacade.registerCallback(new ExitAction(1));
				} else {
					showLogoutDialog();
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(keyEvent);
		}
	}

	@Override
	public void onForeground() {
		// Runs on every return to the foreground, not only after inflation.
		focusHolder.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		// Type 0 does nothing. Listed types keep their own type as parameter 5 and get a shared
		// value through setValue: 2664 gets 2651, 2666 gets 2671 and 2677 gets 2649. The 2668
		// group instead gets a fresh action aimed at 2670. Any other nonzero type is sent with
		// itself as the target and no parameter.
		int itemType = ((MenuItem3) adapter.getItem(position)).type;
		UpdateAction updateAction = new UpdateAction(0,
				itemType);
		if (itemType != 0) {
			if (itemType == 2663 || itemType == 2664 || itemType == 2651) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2651);
			} else if (itemType == 2665 || itemType == 2666 || itemType == 2667
					|| itemType == 2648) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2671);
			} else if (itemType == 2668 || itemType == 2669
					|| itemType == 2679 || itemType == 2681) { // 页面跳转
				updateAction = new UpdateAction(0, 2670);
				updateAction.setParam(new ValueSetter(
						5, itemType));

			} else if (itemType == 2676 || itemType == 2653) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2653);

			} else if (itemType == 2677) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2649);
			} else if (itemType == 2678) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2650);
			} else if (itemType == 2659 || itemType == 2660 || itemType == 2661) {
				updateAction.setParam(new ValueSetter(
						5, itemType));
				updateAction.setValue(2672);
			}
			AppServiceFacade.registerCallback(updateAction);
		}

	}

	public int OnNotifyProcess(String pbData) {
		return 0;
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
	public void onBackground() {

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
		// Only a type 0 parameter whose value equals the literal checked here turns on logged-in
		// mode.
		if (param != null && param.getType() == 0 && param.getValue().equals("xyyyb")) {
			scheduleFocus();
			loggedIn = true;
		}
	}

	public void showLogoutDialog() {
		// Yes is handled by ConfirmDialogListener and No by DismissDialogListener2.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage("确定退出委托？")
				.setPositiveButton("是", new ConfirmDialogListener(this))
				.setNegativeButton("否", new DismissDialogListener2(this))
				.create().show();
	}
}
