/*
 * Shows the areas available for the broker chosen in AddSales and records the one the user picks.
 * request() sends the stored broker id as qs_name. receive() fills one SalesInfo per row from a
 * single grid column and posts an AreaDataRefresher through the Handler. A click stores the item's
 * id in the static lastQSAreaName, which ChooseSaleYYB reads for its own request.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.SalesInfo;
import unnamed.AreaDataRefresher;
import unnamed.SalesAreaAdapter;

public class ChooseSaleArea extends LinearLayout implements ComponentLifecycle,
		RequestHandler, AdapterView.OnItemClickListener {
	private ListView areaList;
	private SalesInfo[] areaItems;
	/**
	 * Created with the view, so it posts to the looper of the thread that constructs this view.
	 */
	private Handler handler = new Handler();
	private SalesAreaAdapter areaAdapter;
	private View titleView;
	private int instanceId = -1;

	private static final int[] fieldCodes = new int[] { 34336,
	};
	/**
	 * Static and shared by all instances. AddSales resets it to null on each broker click, so a
	 * stale area is not paired with a new broker.
	 */
	private static String lastQSAreaName = null;// 选中的券商地区

	public ChooseSaleArea(Context context) {
		super(context);
	}

	public ChooseSaleArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		titleView = findViewById(R.id.title);
		areaList = (ListView) findViewById(R.id.sale_list);
		areaAdapter = new SalesAreaAdapter(this);
		areaList.setAdapter(areaAdapter);
		areaList.setOnItemClickListener(this);
		View titleViewText = titleView.findViewById(R.id.navi_title);
		if (titleViewText instanceof TextView) {
			((TextView)titleViewText).setText(R.string.yyb_add_area_title);
		}
	}

	public static SalesInfo[] getAreaItems(ChooseSaleArea pageInstance) {
		return pageInstance.areaItems;
	}

	/**
	 * A null or empty array leaves the adapter's previous rows in place. Only a non-empty array
	 * clears and refills it, after which the adapter is set on the list again.
	 */
	private void fillAdapter() {
		if (areaItems != null) {
			int newCount = 0;
			if (areaItems != null) {
				newCount = areaItems.length;
			}
			if (newCount > 0) {
				areaAdapter.clear();
				for (int i = 0; i < newCount; i++) {
					areaAdapter.addItem(areaItems[i]);
				}
				areaList.setAdapter(areaAdapter);
			}
		}
	}

	public int OnNotifyProcess(String command) {
		return 0;
	}

	public static String getLastQSAreaName() {
		return lastQSAreaName;
	}

	public static void setLastQSAreaName(String name) {
		lastQSAreaName = name;
	}

	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}

	public int getInstanceid() {
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (view instanceof SalesItem) {
			SalesInfo info = ((SalesItem) view).getSaleItemModel();
			lastQSAreaName = info.getId();
			// The id is stored before UpdateAction(0,2014) is registered, so a later
			// getLastQSAreaName() call sees the new value.
			UpdateAction request = new UpdateAction(0, 2014);
			AppServiceFacade.registerCallback(request);
		}
	}

	public void setData(SalesInfo[] items) {
		areaItems = items;
		fillAdapter();
	}

	@Override
	public void lock() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof GridDataPacket) {
			GridDataPacket dgp = (GridDataPacket) decoder;
			int rcount = dgp.getRowCount();
			String[][] data = new String[rcount][fieldCodes.length];
			// Only column 34336 is read, and it goes into each row's id. For two rows with cells
			// "" and X, the ids become "--" and X.
			areaItems = new SalesInfo[rcount];
			for (int i = 0; i < rcount; i++) {
				areaItems[i] = new SalesInfo();
			}
			for (int j = 0; j < fieldCodes.length; j++) {
				String[] columnData = (String[]) dgp.getData(fieldCodes[j]);
				if (columnData != null) {
					for (int i = 0; i < rcount; i++) {
						if (columnData[i] == null || columnData[i].equals("")) {
							columnData[i] = "--";
						}
						data[i][j] = columnData[i];
						areaItems[i].setId(columnData[i]);
					}
				}
			}
			handler.post(new AreaDataRefresher(this));
		}
	}

	@Override
	public void request() {
		StringBuilder sb = new StringBuilder();
		// If no broker has been clicked yet, getLastQSName() is null and StringBuilder appends the
		// text null, so qs_name=null is sent.
		sb.append("qs_name=").append(AddSales.getLastQSName());
		AppServiceFacade.sendRequestTyped(2013, 1020, getInstanceid(),
				sb.toString());
	}

}
