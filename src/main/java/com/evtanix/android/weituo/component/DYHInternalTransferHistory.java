/*
 * Shows internal-transfer history as a paged list. request() sends the first page with a newly
 * allocated instance id. receive() posts each reply back onto the UI thread, and setData() turns
 * grid replies into row records for the adapter or passes error replies to the handler. Further
 * pages of 20 rows are requested from onScrollStateChanged when the last loaded row is visible and
 * the server total is larger than what is loaded. items, count and totalCount are the paging state
 * these paths share. onRemove nulls items and adapter, and setData ignores any reply after that.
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
import unnamed.InternalTransferSetDataTask;
import unnamed.InternalTransferCancelListener;
import unnamed.InternalTransferHistoryAdapter;
import unnamed.InternalTransferRecord;
import unnamed.InternalTransferHistoryHandler;

public class DYHInternalTransferHistory extends ListView implements
		AbsListView.OnScrollListener, ComponentLifecycle, RequestHandler, TransferView {
	/**
	 * Grid column ids, read in this order. A column's index in setData is its position here, so
	 * reordering this array changes which cell each record setter receives.
	 */
	private static final int[] columnIds = { 2104, 2140, 3757, 3617, 3758,
			3618, 2110 };
	private List items = new ArrayList();
	private InternalTransferHistoryAdapter adapter;
	/**
	 * Number of rows held in items. It is reset after each reply and in onBackground, and it is
	 * the offset of the next page.
	 */
	private int count = 0;
	private int instanceId = -1;
	private InternalTransferHistoryHandler handler;
	/**
	 * Total taken from the last grid reply. The initial -1 keeps onScrollStateChanged from paging
	 * before any reply arrives, and 0 (no total in the reply) stops paging.
	 */
	private int totalCount = -1;

	/**
	 * Only the AttributeSet constructor calls initAdapter. With this constructor, adapter and
	 * handler stay null, so setData returns early and notifyRequest does nothing.
	 */
	public DYHInternalTransferHistory(Context context) {
		super(context);
	}

	public DYHInternalTransferHistory(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initAdapter();
	}

	/**
	 * Builds a CRLF-separated body of five id/value controls. The first two values are empty, the
	 * third is 0, the fourth carries the row offset and the fifth the fixed count 20.
	 */
	private String buildPageParams(int offset) {
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=5").append("\r\n");
		builder.append("ctrlid_0=").append(3619).append("\r\n");
		builder.append("ctrlvalue_0=").append("").append("\r\n");
		builder.append("ctrlid_1=").append(3620).append("\r\n");
		builder.append("ctrlvalue_1=").append("").append("\r\n");
		builder.append("ctrlid_2=").append(36717).append("\r\n");
		builder.append("ctrlvalue_2=0").append("\r\n");
		builder.append("ctrlid_3=").append(36722).append("\r\n");
		builder.append("ctrlvalue_3=").append(offset).append("\r\n");
		builder.append("ctrlid_4=").append(36723).append("\r\n");
		builder.append("ctrlvalue_4=").append(20);
		return builder.toString();
	}

	/**
	 * The handler is created here because setData sends error replies to it.
	 */
	private void initAdapter() {
		this.adapter = new InternalTransferHistoryAdapter(this);
		setAdapter(this.adapter);
		setOnScrollListener(this);
		this.handler = new InternalTransferHistoryHandler(this, null);
	}

	/**
	 * Nothing is shown unless the response has both a title and a message.
	 */
	private void showDialog(ErrorResponse errorResponse) {
		if (errorResponse != null) {
			String title = errorResponse.getTitle();
			String message = errorResponse.getMessage();
			if ((title != null) && (message != null)) {
				new android.app.AlertDialog.Builder(getContext())
						.setTitle(title)
						.setMessage(message)
						.setNegativeButton(
								getResources()
										.getString(R.string.label_ok_key),
								new InternalTransferCancelListener(this))
						.create().show();
			}
		}
	}

	// Lets the handler show the error dialog of the given view.
	public static void showErrorDialog(DYHInternalTransferHistory history,
			ErrorResponse errorResponse) {
		history.showDialog(errorResponse);
	}

	/**
	 * Uses the instance id stored by the last getInstanceid call, so request() must have run
	 * first. Unlike request(), it sends through sendRequestAuto.
	 */
	private void requestPage(int offset) {
		int i = 2908;
		int j = 20017;
		int k = this.instanceId;
		String tmpStr = buildPageParams(offset);
		AppServiceFacade.sendRequestAuto(i, j, k, tmpStr);
	}

	public int OnNotifyProcess(String notification) {
		return 0;
	}

	/**
	 * Every call asks the pool for a new id and stores it. If allocation throws, the previous id
	 * (initially -1) is kept and returned.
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
	 * Runs before a new query is sent and empties both the list and the adapter's records. It does
	 * nothing when the list is already empty or the view was removed.
	 */
	public void notifyRequest() {
		if ((this.items == null) || (this.items.size() <= 0)
				|| (this.adapter == null)) {
			return;
		}
		this.items.clear();
		this.adapter.setRecords(null);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// Rows and count are cleared but totalCount is kept.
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

	/**
	 * The fields are nulled here, so setData drops a reply that arrives after removal.
	 */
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

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// In AbsListView, scroll state 0 is idle and 2 is fling. Either state requests offset
		// count when the last visible position equals count - 1 and totalCount is larger. For
		// example, with 20 rows loaded and a total of 45, stopping on row 19 requests offset 20.
		switch (scrollState) {
		case 0:
			if ((getLastVisiblePosition() == -1 + this.count)
					&& (this.totalCount > this.count)) {
				requestPage(this.count);
			}
			break;
		case 2:
			// The count > 0 guard keeps a fling over an empty list from matching, because its last
			// visible position -1 equals 0 - 1. The idle case has no such guard and can request
			// offset 0.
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
		// View.post runs the task on the UI thread, where changes to the list and adapter are
		// made.
		post(new InternalTransferSetDataTask(this, baseDecoder));
	}

	@Override
	public void request() {
		// First page: a fresh instance id and offset 0, sent with sendRequestTyped.
		int i = 2908;
		int j = 20017;
		int k = getInstanceid();
		String tmpStr = buildPageParams(0);
		AppServiceFacade.sendRequestTyped(i, j, k, tmpStr);
	}

	public void setData(BaseDecoder baseDecoder) {
		// Stops after onRemove, when items and adapter are null.
		if ((this.items == null) || (this.adapter == null)) {
			return;
		}
		if ((baseDecoder instanceof GridDataPacket) && (columnIds != null)) {
			// If the packet's getDataLength differs from this view's instance id, the list is
			// cleared first and the new rows replace the old ones. Otherwise they are appended.
			if (baseDecoder.getDataLength() != this.instanceId) {
				this.items.clear();
			}
			GridDataPacket gridData = (GridDataPacket) baseDecoder;
			int i = gridData.getRowCount();
			int j = columnIds.length;
			// The table has one row per grid row and one column per id. Cells stay null where a
			// column is absent from the reply.
			String[][] table = (String[][]) Array.newInstance(
					String.class, new int[] { i, j });
			// Extra data 34056 must be an Integer when present. When it is missing, totalCount
			// becomes 0 and paging stops.
			Object totalField = gridData.getExtraData(34056);
			if (totalField != null) {
				this.totalCount = ((Integer) totalField).intValue();
			} else {
				this.totalCount = 0;
			}
			// Copies the grid column by column. When k reaches the column count, every table row
			// becomes a record and the loop ends.
			for (int k = 0;; k++) {
				if ((k >= j) || (k >= columnIds.length)) {
					for (int m = 0; m < i; m++) {
						InternalTransferRecord records = new InternalTransferRecord(
								this);
						records.setCell0(table[m][0]);
						records.setCell1(table[m][1]);
						records.setCell2(table[m][2]);
						// Table column 3 goes to setCell4 and column 4 to setCell3.
						records.setCell4(table[m][3]);
						records.setCell3(table[m][4]);
						records.setCell5(table[m][5]);
						records.setCell6(table[m][6]);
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
			// The new list size becomes the offset for the next page request.
			this.count = this.items.size();
			this.adapter.setRecords(this.items);
			this.adapter.notifyDataSetChanged();
			return;
		}
		// Error replies reach the handler as message what 1, with the response as obj.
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
