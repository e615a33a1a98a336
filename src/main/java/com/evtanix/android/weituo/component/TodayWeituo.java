/*
 * Same list-table flow as TodayDeal, but for FRAMEID and PAGEID with its own nine field ids.
 * request() or refreshRequest() asks the service for data. receive() rebuilds the text and color
 * grids from a GridDataPacket and posts a TodayWeituoRefresher, while an ErrorResponse is handed
 * whole to TodayWeituoHintUpdater. The confirm button gets a TodayWeituoRefreshClickListener bound
 * to this component. The static accessors expose the grids, the empty note and the adapter.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.TodayWeituoHintUpdater;
import unnamed.TodayWeituoDialogRunnable;
import unnamed.TodayWeituoRefresher;
import unnamed.TodayWeituoRefreshClickListener;
import unnamed.TodayWeituoTableAdapter;

public class TodayWeituo extends RelativeLayout implements ComponentLifecycle, RequestHandler {

	public final static int			FRAMEID			= 2610;

	public final static int			PAGEID			= 1811;

	public final static String		TAG				= "TodayWeituo";

	// 页面上显示的项目
	private int[]					codeIds			= new int[] { 2103, 2140,
			2127, 2129, 2126,
			2128, 2109, 2105, 2102 };
	/**
	 * Filled by receive() as values[row][col] for the id at codeIds[col] and null until the first
	 * packet. texts starts as an empty grid, so getTexts never returns null.
	 */
	private int[][]					values;
	private String[][]				texts			= new String[0][0];
	private int						count			= 0;

	private ListView				listView;
	private TodayWeituoTableAdapter	adapter;
	private Button					confirmButton;
	private TextView				emptyNote;

	public TodayWeituo(Context context) {
		super(context);
	}

	public TodayWeituo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TodayWeituo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are looked up after inflation, when the layout's children exist. Adapter and
		// listener both get this component.
		adapter = new TodayWeituoTableAdapter(this);
		listView = (ListView) findViewById(R.id.codelist);
		listView.setAdapter(adapter);
		emptyNote = (TextView) findViewById(R.id.empty_note);
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new TodayWeituoRefreshClickListener(this));
	}

	public int OnNotifyProcess(String code) {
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
		// Needs onFinishInflate to have set emptyNote.
		emptyNote.setVisibility(View.GONE);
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

	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		if (baseDecoder instanceof GridDataPacket) {
			GridDataPacket packet = (GridDataPacket) baseDecoder;
			// Example: 5 rows give 5x9 grids. Columns whose data or color array is null keep null
			// texts and 0 values.
			count = packet.getRowCount();
			final int colCount = codeIds.length;
			values = new int[count][colCount];
			texts = new String[count][colCount];
			for (int col = 0; col < colCount; col++) {
				if (col >= codeIds.length) {
					break;
				}
				final int codeId = codeIds[col];
				final String[] des = (String[]) packet.getData(codeId);
				final int[] val = packet.getColors(codeId);
				if (des == null || val == null) {
					continue;
				}
				// Each non-null column array must have at least count entries.
				for (int i = 0; i < count; i++) {
					texts[i][col] = des[i];
					values[i][col] = val[i];
				}
			}
			post(new TodayWeituoRefresher(this));
		}
		if (baseDecoder instanceof ErrorResponse) {
			final ErrorResponse response = (ErrorResponse) baseDecoder;
			response.getCode();
			// Unlike TodayDeal, the whole response goes to the hint updater, not only its message.
			post(new TodayWeituoHintUpdater(this, response));
		}
	}

	@Override
	public void request() {
		AppServiceFacade.sendRequestTyped(FRAMEID, PAGEID, getInstanceId(), null);
	}

	private int getInstanceId() {
		// A pool failure is swallowed without output, and -1 is sent as the id.
		int instanceId = -1;
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {

		}
		return instanceId;
	}

	public void refreshRequest() {
		// Same target as request() but through sendRequestAuto; it is public, so other classes can
		// resend.
		AppServiceFacade.sendRequestAuto(FRAMEID, PAGEID, getInstanceId(), null);
	}

	public void showDialog(String title, String msg) {
		post(new TodayWeituoDialogRunnable(this, title, msg));
	}

	@Override
	public void unlock() {
	}

	public static String[][] getTexts(TodayWeituo component) {
		return component.texts;
	}

	public static int[][] getValues(TodayWeituo component) {
		return component.values;
	}

	public static TextView getEmptyNote(TodayWeituo component) {
		return component.emptyNote;
	}

	public static TodayWeituoTableAdapter getAdapter(TodayWeituo component) {
		return component.adapter;
	}
}
