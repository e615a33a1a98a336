/*
 * Shows stock-and-bank transfer history as a list that loads 20 rows at a time. request() sends
 * offset 0 under a newly allocated instance id, and receive() posts replies to the UI thread.
 * setData() builds six-column items from grid replies, or passes error replies to the handler.
 * onScrollStateChanged fetches the next page when the last loaded row is visible and the reported
 * total exceeds the loaded count. count and totalCount drive that paging, and onRemove nulls items
 * and adapter so later replies are dropped.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TransferView;
import unnamed.DyhStockAndBkSetDataRunnable;
import unnamed.DyhStockAndBkDialogListener;
import unnamed.DyhStockAndBkHistoryAdapter;
import unnamed.DyhStockAndBkHistoryItem;
import unnamed.DyhStockAndBkHistoryHandler;

public class DYHStockAndBKTransferHistory extends ListView implements
		AbsListView.OnScrollListener, ComponentLifecycle, RequestHandler, TransferView {
	/**
	 * Column ids in the order their values reach the six item setters.
	 */
	private static final int[] columnIds = { 2104, 2142, 2105, 2109, 2110, 2160 };
	private DyhStockAndBkHistoryAdapter adapter;
	/**
	 * Rows currently loaded. It is also the offset passed to requestPage.
	 */
	private int count = 0;
	private DyhStockAndBkHistoryHandler handler;
	private int instanceId = -1;
	private List items = new ArrayList();
	/**
	 * Total from the latest grid reply. -1 blocks paging until the first reply, and 0 stops it
	 * when the reply carries no total.
	 */
	private int totalCount = -1;

	/**
	 * Unlike the AttributeSet constructor, this one does not call initAdapter, so adapter and
	 * handler remain null.
	 */
	public DYHStockAndBKTransferHistory(Context context) {
		super(context);
	}

	public DYHStockAndBKTransferHistory(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initAdapter();
	}

	/**
	 * Five controls separated by CRLF: two empty values, 0, the row offset and the count 20.
	 */
	private String buildPageParams(int offset) {
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=5").append("\r\n");
		builder.append("ctrlid_0=").append(3619).append("\r\n");
		builder.append("ctrlvalue_0=").append("").append("\r\n");
		builder.append("ctrlid_1=").append(3620).append("\r\n");
		builder.append("ctrlvalue_1=").append("").append("\r\n");
		builder.append("ctrlid_2=").append(36717).append("\r\n");
		builder.append("ctrlvalue_2=").append(0).append("\r\n");
		builder.append("ctrlid_3=").append(36722).append("\r\n");
		builder.append("ctrlvalue_3=").append(offset).append("\r\n");
		builder.append("ctrlid_4=").append(36723).append("\r\n");
		builder.append("ctrlvalue_4=").append(20);
		return builder.toString();
	}

	private void initAdapter() {
		this.adapter = new DyhStockAndBkHistoryAdapter(this);
		setAdapter(this.adapter);
		setOnScrollListener(this);
		this.handler = new DyhStockAndBkHistoryHandler(this);
	}

	/**
	 * The dialog appears only when both title and message are present.
	 */
	private void showDialog(ErrorResponse errorResponse) {
		if (errorResponse != null) {
			String title = errorResponse.getTitle();
			String message = errorResponse.getMessage();
			if ((title != null) && (message != null)) {
				new AlertDialog.Builder(getContext())
						.setTitle(title)
						.setMessage(message)
						.setNegativeButton(getResources()
								.getString(R.string.label_ok_key), new DyhStockAndBkDialogListener(this))
						.create().show();
			}
		}
	}

	// Lets the handler show the error dialog of the given view.
	public static void showErrorDialog(DYHStockAndBKTransferHistory history,
			ErrorResponse errorResponse) {
		history.showDialog(errorResponse);
	}

	/**
	 * Continues paging with the id from the last getInstanceid call, so request() must run first.
	 * Pages go through sendRequestAuto.
	 */
	private void requestPage(int offset) {
		int i = 2907;
		int j = 20015;
		int k = this.instanceId;
		String params = buildPageParams(offset);
		AppServiceFacade.sendRequestAuto(i, j, k, params);
	}

	public int OnNotifyProcess(String notification) {
		return 0;
	}

	/**
	 * A new id is requested on every call. On failure the old id, initially -1, is returned.
	 */
	public int getInstanceid() {
		try {
			this.instanceId = InstanceIdPool.allocateId(this);
			return this.instanceId;
		} catch (FrameParseException e) {
			e.printStackTrace();

		}
		return this.instanceId;
	}

	@Override
	public void lock() {

	}

	/**
	 * Called by the query panel before it sends a query. It empties the items and the adapter's
	 * list, and does nothing when there is nothing to clear or after onRemove.
	 */
	public void notifyRequest() {
		if ((this.items == null) || (this.items.size() <= 0)
				|| (this.adapter == null)) {
			return;
		}
		this.items.clear();
		this.adapter.setItems(null);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// count returns to 0 but totalCount is left as it was.
		if ((this.items != null) && (this.items.size() > 0)) {
			this.items.clear();
			this.count = 0;
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		if (this.instanceId != -1) {
			InstanceIdPool.findClient(this.instanceId);
		}
		this.adapter = null;
		this.items = null;
		this.handler = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// State 0 is idle and 2 is fling. When 40 rows are loaded and the total is 50, reaching
		// row 39 sends requestPage(40).
		switch (scrollState) {
		case 0:
			if ((getLastVisiblePosition() == -1 + this.count)
					&& (this.totalCount > this.count)) {
				requestPage(this.count);
			}
			break;
		case 2:
			// Without count > 0, an empty list would match, because its last visible position -1
			// equals count - 1. The idle case still allows offset 0.
			if ((this.count > 0)
					&& (getLastVisiblePosition() == -1 + this.count)
					&& (this.totalCount > this.count)) {
				requestPage(this.count);
			}
			break;
		}

	}

	@Override
	public void parseRuntimeParam(ActionParam actionParam) {

	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		// View.post moves the work onto the UI thread before any list or adapter change.
		post(new DyhStockAndBkSetDataRunnable(this, baseDecoder));
	}

	@Override
	public void request() {
		// Starts paging at offset 0 with a freshly allocated instance id, sent through
		// sendRequestTyped.
		int i = 2907;
		int j = 20015;
		int k = getInstanceid();
		String params = buildPageParams(0);
		AppServiceFacade.sendRequestTyped(i, j, k, params);
	}

	public void setData(BaseDecoder baseDecoder) {
		// Stops once onRemove has nulled items and adapter.
		if ((this.items == null) || (this.adapter == null)) {
			return;
		}
		if ((baseDecoder instanceof GridDataPacket) && (columnIds != null)) {
			// If getDataLength differs from the instance id, old rows are dropped and replaced. If
			// it matches, the new rows are appended.
			if (baseDecoder.getDataLength() != this.instanceId) {
				this.items.clear();
			}
			GridDataPacket gridData = (GridDataPacket) baseDecoder;
			int i = gridData.getRowCount();
			int j = columnIds.length;
			String[][] table = (String[][]) Array.newInstance(
					String.class, new int[] { i, j });
			// A present value must be an Integer. Without it totalCount is 0 and no further pages
			// are requested.
			Object totalField = gridData.getExtraData(34056);
			if (totalField != null) {
				this.totalCount = ((Integer) totalField).intValue();
			} else {
				this.totalCount = 0;
			}
			// Fills the table one column at a time. A column absent from the reply leaves its
			// cells null. After the last column, one item per row is appended and the loop exits.
			for (int k = 0;; k++) {
				if ((k >= j) || (k >= columnIds.length)) {
					for (int m = 0; m < i; m++) {
						DyhStockAndBkHistoryItem records = new DyhStockAndBkHistoryItem(
								this);
						records.setFirstColumn(table[m][0]);
						records.setSecondColumn(table[m][1]);
						records.setThirdColumn(table[m][2]);
						records.setFourthColumn(table[m][3]);
						records.setFifthColumn(table[m][4]);
						records.setSixthColumn(table[m][5]);
						this.items.add(records);
					}
					break;
				}
				String[] column = (String[]) gridData
						.getData(columnIds[k]);
				if (column != null) {
					for (int n = 0; n < i; n++) {
						table[n][k] = column[n];
					}
				}
			}
			// The new size is the offset for the next page.
			this.count = this.items.size();
			this.adapter.setItems(this.items);
			this.adapter.notifyDataSetChanged();
			return;
		}
		// Errors are sent to the handler as message what 1 carrying the response.
		if ((baseDecoder instanceof ErrorResponse)) {
			ErrorResponse errorResponse = (ErrorResponse) baseDecoder;
			Message message = new Message();
			errorResponse.getCode();
			message.what = 1;
			message.obj = errorResponse;
			this.handler.sendMessage(message);
		}
	}

	@Override
	public void unlock() {

	}
}
