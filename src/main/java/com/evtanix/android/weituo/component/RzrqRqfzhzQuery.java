/*
 * Shows a list of records from a GridDataPacket reply and passes row clicks on to listeners.
 * requestByRefresh sends a request tagged with accountId, the id that initViews allocates from
 * InstanceIdPool and that onRemove releases. receive turns the reply into a new list of RowData
 * through parseRows, then posts either RefreshListRunnable or NoDataRunnable on handler. The
 * adapter and both runnables are built with this instance, and static accessors expose the list
 * view, adapter, no-fund views and items. onItemClick reads items by list position and sends a
 * StockInfo to every registered StockSelectListener.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.GridDataPacket;
import unnamed.NoDataRunnable;
import unnamed.ActionParam;
import unnamed.RefreshListRunnable;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.RowData;
import unnamed.RqfzhzListAdapter;
import unnamed.StockInfo;
import unnamed.StockSelectListener;

/**
 * List view that shows one row per record of a GridDataPacket reply; rows are built from the four fixed
 * column keys and clicks are forwarded to registered stock listeners.
 */
public class RzrqRqfzhzQuery extends RelativeLayout implements
		AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

	/**
	 * Position matters: parseRows puts key j into the j-th pair of RowData fields. For example,
	 * index 2 (3849) fills thirdText and thirdNumber. A fifth key would be read, but the switch
	 * would drop it.
	 */
	private int[] columnKeys;
	private ListView listView;
	private RqfzhzListAdapter adapter;
	/**
	 * Stays -1 until initViews gets an id, and stays -1 if allocateId throws; requestByRefresh
	 * sends whatever value is here.
	 */
	private int accountId;
	/**
	 * Null until the first receive or setItems; onItemClick indexes it by list position.
	 */
	private ArrayList items;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the view.
	 */
	private Handler handler;
	private LinearLayout noFundLayout;
	private TextView noFundText;
	/**
	 * Created on the first add, so it can stay null; removal and click dispatch both check for
	 * null.
	 */
	private ArrayList itemClickListeners;
	/**
	 * Set on every receive call and never cleared; it reports that a reply arrived, not that it
	 * held rows.
	 */
	private boolean receiveSuccess;
	
	public RzrqRqfzhzQuery(Context context) {
		super(context);
		// All three constructors set the same keys and defaults, so a change to one must be copied
		// to the others.
		columnKeys = new int[] { 2103, 2102, 3849,
				3663 };
		accountId = -1;
		handler = new Handler();
	}

	public RzrqRqfzhzQuery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		columnKeys = new int[] { 2103, 2102, 3849,
				3663 };
		accountId = -1;
		handler = new Handler();
	}

	public RzrqRqfzhzQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		columnKeys = new int[] { 2103, 2102, 3849,
				3663 };
		accountId = -1;
		handler = new Handler();
	}

	/**
	 * Builds the reply's rows into rows and returns the row count; the posted refresh puts them
	 * in place of items only when the reply has rows, so an empty reply keeps the previous rows.
	 * Each column array is indexed by row, so a column shorter than getRowCount() throws.
	 */
	private int parseRows(GridDataPacket listData, ArrayList rows) {
		int rownum = listData.getRowCount();
		for (int i = 0; i < rownum; i++) {
			RowData rowDate = new RowData(this, null);

			for (int j = 0; j < columnKeys.length; j++) {
				String str[] = listData.getData(columnKeys[j]);
				int[] tempNum = listData.getColors(columnKeys[j]);
				String tempStr = null;
				// A missing or empty column gives null text, but a null cell in a present column
				// gives "".
				if (str != null && str.length > 0) {
					tempStr = str[i];
					if (tempStr == null)
						tempStr = "";
				}
				// When a column has no colors, its number is -1.
				int num = tempNum != null && tempNum.length > 0 ? tempNum[i]
						: -1;
				switch (j) {
				case 0:
					rowDate.firstText = tempStr;
					rowDate.firstNumber = num;
					break;
				case 1:
					rowDate.secondText = tempStr;
					rowDate.secondNumber = num;
					break;
				case 2:
					rowDate.thirdText = tempStr;
					rowDate.thirdNumber = num;
					break;
				case 3:
					rowDate.fourthText = tempStr;
					rowDate.fourthNumber = num;
				}

			}
			rows.add(rowDate);
		}
		return rownum;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.rqfzhz_stocklist);
		noFundLayout = (LinearLayout) findViewById(R.id.no_fund_ll);
		noFundText = (TextView) findViewById(R.id.no_fund_tv);
		try {
			// If allocation throws, the stack trace is printed and accountId keeps -1.
			accountId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		adapter = new RqfzhzListAdapter(this, null);
	}

	public static ListView getListView(RzrqRqfzhzQuery query) {
		return query.listView;
	}

	public static RqfzhzListAdapter getAdapter(RzrqRqfzhzQuery query) {
		return query.adapter;
	}

	public static LinearLayout getNoFundLayout(RzrqRqfzhzQuery query) {
		return query.noFundLayout;
	}

	public static TextView getNoFundText(RzrqRqfzhzQuery query) {
		return query.noFundText;
	}

	public static ArrayList getItems(RzrqRqfzhzQuery query) {
		return query.items;
	}

	public static void setItems(RzrqRqfzhzQuery query, ArrayList items) {
		query.items = items;
	}

	public int OnNotifyProcess(String tag) {
		return 0;
	}

	public void addItemClickStockSelectListner(StockSelectListener l) {
		if (itemClickListeners == null)
			itemClickListeners = new ArrayList();
		itemClickListeners.add(l);
	}

	public boolean isReceiveDataSuccess(){
		return receiveSuccess;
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
	protected void onFinishInflate() {
		// The child views are looked up before the superclass finishes inflation.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view,
			int position, long id) {
		RowData rowData = (RowData) items.get(position);

		// The StockInfo is built from the texts of the first two keys, 2103 and 2102.
		StockInfo stockInfo = new StockInfo(rowData.firstText,
				rowData.secondText);

		// Each listener is called in the order it was added, and a listener added twice is called
		// twice.
		if (itemClickListeners != null && itemClickListeners.size() > 0) {
			for (Iterator localIterator = itemClickListeners.iterator(); localIterator
					.hasNext();) {
				StockSelectListener stockSelectListener = (StockSelectListener) localIterator
						.next();
				stockSelectListener.notifySelectStock(stockInfo);
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam pageData) {

	}

	@Override
	public void receive(BaseDecoder wrapper) {
		// Replies that are not GridDataPacket are ignored, but receiveSuccess is still set to true
		// below.
		if ((wrapper instanceof GridDataPacket)) {
			GridDataPacket listData = (GridDataPacket) wrapper;

			if (items == null)
				items = new ArrayList();
			if ((columnKeys != null) && (columnKeys.length > 0)) {
				// A new list is filled here, so items is not changed until the posted runnable
				// runs.
				ArrayList rows = new ArrayList();
				int rownum = parseRows(listData, rows);
				// Zero rows posts NoDataRunnable instead, so the previous items are kept.
				if (rownum > 0) {
					// The rows and the view update are posted to the handler because receive may
					// run off the UI thread.
					handler.post(new RefreshListRunnable(this, rows));
				} else if (rownum <= 0) {
					handler.post(new NoDataRunnable(this));
				}
			}
		}
		receiveSuccess = true;
	}

	public void removeItemClickStockSelectListner(StockSelectListener l) {
		if (itemClickListeners != null)
			itemClickListeners.remove(l);
	}

	@Override
	public void request() {

	}

	public void requestByRefresh() {
		// Sends accountId with an empty parameter string; this is the only place the shown code
		// sends a request.
		AppServiceFacade.sendRequestAuto(2604, 1972, accountId, "");
	}

	@Override
	public void unlock() {

	}

}
