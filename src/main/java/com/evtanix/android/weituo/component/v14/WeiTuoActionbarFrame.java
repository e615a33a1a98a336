/*
 * Action-bar drop-down that switches between ten trading pages by sending an UpdateAction with the
 * frame id of the chosen entry. Before switching, onItemSelected consumes any pending data from
 * the remote service. A colon-separated record whose second field is "1" forces the buy or sell
 * page and carries a stock selection to it. lastPosition and curFrameid are static, so every
 * instance and every new bar share them. Choosing the position already held in lastPosition sends
 * nothing.
 */
package com.evtanix.android.weituo.component.v14;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import unnamed.ComponentContainerListener;
import unnamed.ActionbarFrameHandler;
import unnamed.PushPacket;
import unnamed.StockSelection;
import unnamed.AppServiceFacade;
import unnamed.DataDecoder;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

public class WeiTuoActionbarFrame extends RelativeLayout implements
		AdapterView.OnItemSelectedListener, ComponentContainerListener {

	/**
	 * Index of the page last switched to, shared by all instances. creatCustomTitleView opens the
	 * spinner on it.
	 */
	public static int lastPosition = 0;
	/**
	 * Frame id of the current page, or 0 after a logout from the exit entry.
	 */
	public static int curFrameid = 0;
	/**
	 * Positions of the buy and sell entries in menuItemTitles.
	 */
	public static final int BACKTOMAIRU = 1;
	public static final int BACKTOMAICHU = 2;
	/**
	 * Entry order must match the switch cases in onItemSelected: holdings, buy, sell, cancel,
	 * bank-securities transfer, today's orders, today's trades, history, change password, exit.
	 */
	private String[] menuItemTitles = { "持仓", "买入", "卖出", "撤单", "银证转账", "当日委托",
			"当日成交", "历史成交", "修改密码", "退出" };

	private ActionBar actionBar;

	public WeiTuoActionbarFrame(Context context) {
		super(context);
	}

	public WeiTuoActionbarFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoActionbarFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		String sValues[] = null;
		ValueSetter setter = null;
		try {
			if (AppServiceFacade.getRemoteService() != null
					&& AppServiceFacade.getRemoteService().getData() != null) {
				// The decoded record must have at least two fields, and at least six when field 1
				// is "1". Fewer fields throw ArrayIndexOutOfBoundsException out of this method.
				sValues = DataDecoder.decode(AppServiceFacade
						.getRemoteService().getData(), "1").split(":");
				PushPacket appInfo = AppServiceFacade.getAppInfo();
				if (appInfo != null) {
					appInfo.setParams(sValues);
				}

				if (sValues[1].equals("1")) {
					// Field 4 equal to "0" picks buy; any other value picks sell.
					if(sValues[4].equals("0")){
						position = BACKTOMAIRU;
					}else{
						position = BACKTOMAICHU;
					}
					// Reset so the forced position differs from lastPosition and the switch below
					// always runs, even when the buy or sell page is already shown.
					lastPosition = 0;
					StockSelection info = new StockSelection(sValues[5],
							sValues[3]);
					// Fields 5 and 3 go into the StockSelection. Only the buy and sell cases
					// attach this setter.
					setter = new ValueSetter(21, info);
				}
				// Clears the pending data so it is acted on only once.
				AppServiceFacade.getRemoteService().setData(null);
			}
		} catch (RemoteException e) {
			// On RemoteException the spinner's position is used as given, and any setter built
			// before the failure is still attached.
			e.printStackTrace();
		}
		if (position != lastPosition) {
			// A position outside 0–9 keeps this default and leaves lastPosition and curFrameid
			// unchanged.
			UpdateAction action = new UpdateAction(0, 2605);
			switch (position) {
			case 0:
				action = new UpdateAction(0, 2605);
				lastPosition = 0;
				curFrameid = 2605;
				break;
			case 1:
				action = new UpdateAction(0, 2682);
				if (setter != null)
					action.setParam(setter);
				lastPosition = 1;
				curFrameid = 2682;
				break;
			case 2:
				action = new UpdateAction(0, 2604);
				if (setter != null)
					action.setParam(setter);
				lastPosition = 2;
				curFrameid = 2604;
				break;
			case 3:
				action = new UpdateAction(0, 2683);
				lastPosition = 3;
				curFrameid = 2683;
				break;
			case 4:
				// 进入银证转账界面
				action = new UpdateAction(0, 2621);
				lastPosition = 4;
				curFrameid = 2621;
				break;
			case 5:
				action = new UpdateAction(0, 2610);
				lastPosition = 5;
				curFrameid = 2610;
				break;
			case 6:
				action = new UpdateAction(0, 2609);
				lastPosition = 6;
				curFrameid = 2609;
				break;
			case 7:
				action = new UpdateAction(0, 2611);
				lastPosition = 7;
				curFrameid = 2611;
				break;
			case 8:
				// 修改密码
				action = new UpdateAction(0, 2821);
				lastPosition = 8;
				curFrameid = 2821;
				break;
			case 9:
				// 退出
				boolean needLogout = false;
				PushPacket appInfo = AppServiceFacade.getAppInfo();
				if (appInfo != null) {
					needLogout = appInfo.isRetryEnabled();
				}
				action = new UpdateAction(0, 2602);
				// Without the retry flag the action goes out with no parameter and lastPosition
				// stays as it was, so picking exit again still passes the check above.
				if (needLogout) {
					action.setParam(new ValueSetter(0, 2021));
					if (actionBar != null) {
						// Removes the drop-down from the bar.
						actionBar.setDisplayShowCustomEnabled(false);
					}
					lastPosition = 0;
					curFrameid = 0;
				}
				break;
			}
			AppServiceFacade.registerCallback(action);
		}
	}


	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void creatCustomTitleView(ActionBar actionbar) {
		// The bar's custom view is a drop-down of menuItemTitles; picking an entry calls
		// onItemSelected. It opens on lastPosition, and its first call (the shown entry, made at
		// its first layout, after the page may have changed lastPosition) sends no action.
		actionBar = actionbar;
		Spinner spinner = new Spinner(getContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, menuItemTitles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(lastPosition);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private boolean shown;

			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				if (shown) {
					WeiTuoActionbarFrame.this.onItemSelected(parent, view, position, id);
				}
				shown = true;
			}

			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});
		actionbar.setCustomView(spinner);
	}


	@Override
	public void onComponentContainerForeground() {

	}


	@Override
	public void onComponentContainerBackground() {

	}


	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	protected Handler handler = new ActionbarFrameHandler(this);

}
