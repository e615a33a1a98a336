/*
 * Shows four account figures and fetches them itself: total assets, total profit and loss,
 * available funds and total market value. It takes an instance id from InstanceIdPool at inflation
 * and releases it in onRemove. request and requestByRefresh send request 1807 for frame 2605 under
 * that id. receive picks the four fields out of a GridDataPacket by fieldIds and posts a
 * CapitalRefreshRunnable with them; updateCapital is the static entry that writes such arrays into
 * the views. As a WeiTuoActionbarFrame subclass it also inherits the page-switching
 * onItemSelected.
 */
package com.evtanix.android.weituo.component.v14;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionData;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.CapitalRefreshRunnable;
import unnamed.ComponentLifecycle;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.InstanceIdPool;
import unnamed.PushPacket;
import unnamed.RequestHandler;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

public class WeiTuoChichangPersonalCapital extends WeiTuoActionbarFrame
		implements AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
	// 依次为总资产、总盈亏、可用资金、总市值的字段id

	private TextView totalAssetView;
	private TextView totalLoseWinView;
	private TextView canUseView;
	private TextView totalWorthView;
	/**
	 * Index i here is row i in texts and colors and selects case i in updateTexts, so this order
	 * must stay aligned with the four views.
	 */
	private static final int[] fieldIds = { 36628, 36629, 36625, 36626 };
	/**
	 * Stays 0 if allocation fails.
	 */
	private int instanceId;


	public WeiTuoChichangPersonalCapital(Context context) {
		super(context);
	}

	public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		totalAssetView = (TextView) findViewById(R.id.totalasset_value);
		totalLoseWinView = (TextView) findViewById(R.id.totallosewin_value);
		canUseView = (TextView) findViewById(R.id.canuse_value);
		totalWorthView = (TextView) findViewById(R.id.totalworth_value);
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}

	public static void updateCapital(WeiTuoChichangPersonalCapital capital,
			String[][] texts, int[][] colors) {
		capital.updateTexts(texts, colors);
	}

	private void updateTexts(String[][] texts, int[][] colors) {
		// Rows without text are skipped and leave their view as it is, and the whole call does
		// nothing when colors is null or empty. Only the first element of each row is shown, and
		// colors[i] must be present whenever texts[i] has text. For example, texts[1] =
		// {"+120.50"} with colors[1] = {-1} shows +120.50 in black in the profit-and-loss view.
		int n = texts.length;
		for (int i = 0; i < n; i++) {
			if (texts[i] != null && texts[i].length > 0 && colors != null
					&& colors.length > 0) {
				// 如果是-1，就用默认的黑色.
				int color = 0xff000000;
				if (colors[i][0] != -1) {
					color = colors[i][0];
				}
				switch (i) {
				case 0:
					totalAssetView.setText(texts[i][0]);
					totalAssetView.setTextColor(color);
					break;
				case 1:
					totalLoseWinView.setText(texts[i][0]);
					totalLoseWinView.setTextColor(color);
					break;
				case 2:
					canUseView.setText(texts[i][0]);
					canUseView.setTextColor(color);
					break;
				case 3:
					totalWorthView.setText(texts[i][0]);
					totalWorthView.setTextColor(color);
					break;
				}
			}
		}
	}


	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	public int OnNotifyProcess(String value) {
		return 0;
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
	public void onForeground() {

	}


	@Override
	public void onPageFinishInflate() {

	}


	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}


	@Override
	public void parseRuntimeParam(ActionParam param) {
		// Only type 30 carries an ActionData; every other type is ignored.
		if (param.getType() == 30) {
			ActionData data = (ActionData) param.getValue();
			switch (data.getId()) {
			// Opens frame 1722.
			case 6812: {
				AppServiceFacade.registerCallback(new UpdateAction(1,
						1722));
			}
				break;
			case 6813: {
				requestByRefresh();
			}
				break;
			// Unlike the action bar's exit entry, nothing is sent when the retry flag is off.
			case 6814: {
				// 退出
				boolean needLogout = false;
				PushPacket appInfo = AppServiceFacade.getAppInfo();
				if (appInfo != null) {
					needLogout = appInfo.isRetryEnabled();
				}
				
				UpdateAction action = new UpdateAction(0, 2602);
				if (needLogout) {
					action.setParam(new ValueSetter(0, 2021));
					AppServiceFacade.registerCallback(action);
				}

			}
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void unlock() {

	}


	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof GridDataPacket) {
			GridDataPacket packet = (GridDataPacket) decoder;
			final int n = fieldIds.length;
			String[][] texts = new String[n][];
			int[][] colors = new int[n][];
			for (int i = 0; i < n; i++) {
				texts[i] = packet.getData(fieldIds[i]);
				colors[i] = packet.getColors(fieldIds[i]);
			}
			// post runs the update on the UI thread, where view changes must happen.
			post(new CapitalRefreshRunnable(this, texts, colors));
		} else if (decoder instanceof ErrorResponse) {

		}
	}


	@Override
	public void request() {
		// Uses the same frame, request and instance ids as requestByRefresh. The two differ only
		// in which AppServiceFacade call sends them.
		AppServiceFacade.sendRequestTyped(2605, 1807, instanceId, "");
	}

	public void requestByRefresh() {
		AppServiceFacade.sendRequestAuto(2605, 1807, instanceId, "");
	}


}
