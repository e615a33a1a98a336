/*
 * Shows a paged history list. request() allocates an instance id and asks for the first page at
 * offset 0, and receive() posts each reply so setData runs on the view's thread. setData turns
 * grid columns into four-column items, appends to or replaces the list, stores the server total
 * and refreshes the adapter. When scrolling stops or flings with the last loaded row visible and
 * more records remain, requestPage asks for the page at the loaded count. Error replies go to
 * resultHandler as message what=1.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.DyhZjlscxransferHistoryAdapter;
import unnamed.DyhZjlscxransferHistoryHandler;
import unnamed.DyhZjlscxransferHistoryItem;
import unnamed.DyhZjlscxransferHistoryNoopListener;
import unnamed.DyhZjlscxransferHistorySetDataRunnable;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.TransferView;

/**
 * 质押股转入查询 历史列表 <br>
 */
public class DYHZjlscxransferHistory extends ListView implements
		AbsListView.OnScrollListener, ComponentLifecycle, RequestHandler, TransferView {

	// 历史列表需要获取的字段
	private static final int ctrlIds[] = new int[] {
			2143,
			2109,
			2110,
			2160
	};

	/**
	 * Created only in initAdapter, which only the AttributeSet constructor calls; the one-argument
	 * constructor leaves it and the adapter null, so setData returns at once.
	 */
	private DyhZjlscxransferHistoryHandler resultHandler;

	/**
	 * 质押股转入查询数据列表
	 */
	private List items;
	/**
	 * 列表查询的 instanceId
	 */
	private int instanceId = -1;
	/**
	 * 已加载数据量
	 */
	private int loadedCount = 0;

	/**
	 * 总共数据量
	 */
	private int totalRecords = -1;

	/**
	 * 历史列表适配器
	 */
	private DyhZjlscxransferHistoryAdapter adapter;

	public DYHZjlscxransferHistory(Context context) {
		super(context);
		this.items = new ArrayList();
	}

	public DYHZjlscxransferHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.items = new ArrayList();
		initAdapter();
	}

	/**
	 * For offset 40 the text ends with ctrlid_3=36722, ctrlvalue_3=40, ctrlid_4=36723 and
	 * ctrlvalue_4=20; fields 3619 and 3620 are sent empty and 36717 is always 0. Lines are joined
	 * by \r\n with none after the last.
	 */
	private String buildPageParams(int offset) {
		StringBuilder paramsString = new StringBuilder();
		paramsString.append("ctrlcount=").append(5).append("\r\n");

		paramsString.append("ctrlid_0=").append(3619).append("\r\n");
		paramsString.append("ctrlvalue_0=").append("").append("\r\n");

		paramsString.append("ctrlid_1=").append(3620).append("\r\n");
		paramsString.append("ctrlvalue_1=").append("").append("\r\n");

		paramsString.append("ctrlid_2=").append(36717).append("\r\n");
		paramsString.append("ctrlvalue_2=").append(0).append("\r\n");
		// 分页控制
		paramsString.append("ctrlid_3=").append(36722).append("\r\n");
		paramsString.append("ctrlvalue_3=").append(offset).append("\r\n");

		paramsString.append("ctrlid_4=").append(36723).append("\r\n");
		paramsString.append("ctrlvalue_4=").append(20);

		return paramsString.toString();
	}

	private void initAdapter() {
		this.adapter = new DyhZjlscxransferHistoryAdapter(this);
		setAdapter(this.adapter);
		setOnScrollListener(this);

		this.resultHandler = new DyhZjlscxransferHistoryHandler(this);
	}

	/**
	 * 弹出错误对话框
	 */
	private void showErrorDialog(ErrorResponse responseInfo) {
		if (responseInfo == null)
			return;

		String title = responseInfo.getTitle();
		String message = responseInfo.getMessage();

		// Both title and message are needed; if either is null, no dialog appears.
		if (title == null || message == null)
			return;

		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(
						getResources().getString(R.string.label_ok_key),
						new DyhZjlscxransferHistoryNoopListener(this)).create();
		dialog.show();
	}

	public static void showError(DYHZjlscxransferHistory mDYHZjlscxransferHistory,
			ErrorResponse responseInfo) {

		mDYHZjlscxransferHistory.showErrorDialog(responseInfo);
	}

	/**
	 * Uses the stored instanceId, so request() must have run first to allocate it.
	 */
	private void requestPage(int offset) {
		String params = buildPageParams(offset);
		AppServiceFacade.sendRequestAuto(
				2909, 20020, this.instanceId,
				params);
	}

	public int OnNotifyProcess(String infomation) {
		return 0;
	}

	public int getInstanceid() {
		try {
			this.instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return this.instanceId;
	}

	@Override
	public void lock() {
	}

	@Override
	public void notifyRequest() {
		// Runs only when items exist and the adapter is set; the adapter is given null rather than
		// the emptied list.
		if ((this.items != null) && (this.items.size() > 0)
				&& (this.adapter != null)) {
			this.items.clear();
			this.adapter.setItems(null);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		if ((this.items != null) && (this.items.size() > 0)) {
			this.items.clear();
			// Resetting loadedCount to 0 means the fling branch of onScrollStateChanged will not
			// load more until a new page arrives.
			this.loadedCount = 0;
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
		if (this.instanceId != -1)
			InstanceIdPool.findClient(this.instanceId);
		// Once these are nulled, a later posted setData drops its reply.
		this.adapter = null;
		this.items = null;
		this.resultHandler = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Example: 20 rows loaded, totalRecords 45 and last visible position 19, so offset 20
			// is requested; once 45 are loaded, nothing more is requested.
			if ((getLastVisiblePosition() == this.loadedCount - 1)
					&& (this.totalRecords > this.loadedCount))
				requestPage(this.loadedCount);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			// Unlike the idle case, a fling also needs at least one loaded row.
			if ((this.loadedCount > 0)
					&& (getLastVisiblePosition() == this.loadedCount - 1)
					&& (this.totalRecords > this.loadedCount))
				requestPage(this.loadedCount);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {

	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		// Parsing and adapter updates are deferred through post so they run on the thread that
		// owns this view.
		post(new DyhZjlscxransferHistorySetDataRunnable(this, baseDecoder));
	}

	@Override
	public void request() {
		String params = buildPageParams(0);
		AppServiceFacade.sendRequestTyped(
				2909, 20019, getInstanceid(),
				params);
	}

	@Override
	public void setData(BaseDecoder decoder) {
		if ((this.items == null) || (this.adapter == null)) {
			return;
		}
		if ((decoder instanceof GridDataPacket) && (ctrlIds != null)) {
			// Items are kept, and the new page appended, only when getDataLength() equals
			// instanceId; any other value clears the list first.
			if (decoder.getDataLength() != this.instanceId) {
				this.items.clear();
			}

			GridDataPacket result = (GridDataPacket) decoder;
			int rows = result.getRowCount();
			int cols = ctrlIds.length;
			String[][] resultContent = new String[rows][cols];

			// The total comes from extra 34056 as an Integer; without it, totalRecords becomes 0
			// and scrolling requests no further pages.
			Object totalInfo = result.getExtraData(34056);
			
			this.totalRecords = (totalInfo != null ? ((Integer) totalInfo)
					.intValue() : 0);

			for (int c = 0; (c < cols) && (c < ctrlIds.length); c++) {
				// A column missing from the reply leaves null in that slot of every row; each
				// present column must hold at least rows entries.
				String[] colValues = (String[]) result.getData(ctrlIds[c]);
				if (colValues != null) {
					for (int r = 0; r < rows; r++) {
						String value = colValues[r];
						resultContent[r][c] = value;
					}
				}
			}

			for (int i = 0; i < rows; i++) {
				DyhZjlscxransferHistoryItem item = new DyhZjlscxransferHistoryItem(this);
				item.setFirstColumn(resultContent[i][0]);
				item.setSecondColumn(resultContent[i][1]);
				item.setThirdColumn(resultContent[i][2]);
				item.setFourthColumn(resultContent[i][3]);

				this.items.add(item);
			}
			// Example: 20 kept items plus 20 new rows give loadedCount 40, the offset the next
			// scroll request uses.
			this.loadedCount = this.items.size();

			this.adapter.setItems(this.items);
			this.adapter.notifyDataSetChanged();
		} else if (decoder instanceof ErrorResponse) {
			ErrorResponse info = (ErrorResponse) decoder;
			Message msg = new Message();
			int errorRetcode = info.getCode();
			msg.what = 1;
			msg.obj = info;

			this.resultHandler.sendMessage(msg);
		}
	}

	@Override
	public void unlock() {
	}
}
