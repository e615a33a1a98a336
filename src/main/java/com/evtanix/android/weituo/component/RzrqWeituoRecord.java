/*
 * Table of margin-trading orders whose kind comes from two sources. XML attributes give recordType
 * in init, and the page parameter gives mode and title in parseRuntimeParam, which then posts a
 * RecordRefresher. queryByMode picks the request from recordType and mode. receive does not touch
 * views: it forwards a GridDataPacket (what 2) or an ErrorResponse (what 3) to handler2, the
 * RecordHandler built in initViews. The static updateTable and updateResponse let other classes
 * reach fillTable and handleResponse, which rebuild the table model or show toasts and dialogs.
 * Since handler2 is created in initViews, receive and showLoading can only run after inflation.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.lang.reflect.Array;

import unnamed.AppHolder;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.ErrorResponse;
import unnamed.GridDataPacket;
import unnamed.Logger;
import unnamed.ActionParam;
import unnamed.RecordHandler;
import unnamed.RecordRefresher;
import unnamed.RecordTimeoutTask;
import unnamed.RecordToast;
import unnamed.FrameParseException;
import unnamed.RepurchaseConfirmDialog;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.ResourceIds;
import unnamed.RequestHandler;
import unnamed.TableAdapter;
import unnamed.UpdateAction;

/**
 * 融资融券委托记录：委托撤单、当日成交、当日委托。
 */
public class RzrqWeituoRecord extends ColumnDragableTable implements
		View.OnClickListener, ComponentLifecycle, RequestHandler {
	/**
	 * Only 0, 1 and 2 are routed in queryByMode. A value of 0 also binds the back button and the
	 * title view in initViews.
	 */
	private int recordType; // 默认为0
	private int mode; // recordType=0 时使用：0 委托撤单，1 当日成交，2 当日委托
	private int[] columnIds;
	/**
	 * Rebuilt on each fillTable with one -1 per column and passed to the header.
	 */
	private int[] columnSortFlags;
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	/**
	 * Mode 0 (2651) leaves title as it is, so it keeps whatever an earlier parameter set.
	 */
	private String title = "委托撤单";
	private boolean visible = false;
	private StringBuffer contentBuffer = null;
	private StringBuffer dataBuffer = null;
	/**
	 * Receives what 1 (loading), what 2 (grid) and what 3 (error) messages.
	 */
	private RecordHandler handler2;
	private boolean headerVisible = true;
	private String dataTitle;
	private String dataTitleValue;
	private String[] columnNames = null;

	public RzrqWeituoRecord(android.content.Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public int OnNotifyProcess(String tag) {
		return 0;
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		// Reads the first attribute of each array, with defaults of 0 for recordType and true for
		// headerVisible. It runs from the constructor, so both values are set before
		// onFinishInflate.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ResourceIds.resourceIdsKk);
		recordType = typedArray.getInt(0, 0);
		typedArray.recycle();

		typedArray = context.obtainStyledAttributes(attrs,
				ResourceIds.resourceIdsDd);
		headerVisible = typedArray.getBoolean(0, true);
		typedArray.recycle();
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		this.visible = false;
	}

	@Override
	public void onClick(View v) {
		// Back registers ExitAction(1); refresh runs the same query as request.
		if (v.getId() == R.id.btnFh) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (v.getId() == R.id.btn_refresh) {
			queryByMode();
		}
	}

	@Override
	public void onDragableItemSelect(int index) {
		super.onDragableItemSelect(index);
		// Appends the row index, so index 3 sends "reqtype=196608\nkeydown=ok\nindex=3". With
		// recordType 0, only mode 0 passes both nested checks: mode 1 fails the outer check and
		// mode 2 fails the inner one.
		if (recordType == 2) {
			AppServiceFacade.sendRequestAuto(2606, 2012, getAccountId(),
					"reqtype=196608" + "\nkeydown=ok" + "\nindex=" + index);
		} else if (recordType == 0) {
			if (mode != 1) {
				if (mode == 0 || mode == 1) {
					AppServiceFacade.sendRequestAuto(2606, 2012, getAccountId(),
							"reqtype=196608" + "\nkeydown=ok" + "\nindex="
									+ index);
				}
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		// Views are bound before the superclass completes inflation, as in the other components
		// here.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
		if (!visible) {
			this.visible = true;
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
		if (pageData != null && pageData.getType() == 5) {
			Integer param = (Integer) pageData.getValue();
			// mode is reset to -1 before the switch. Any other parameter id leaves it at -1, and
			// queryByMode then sends nothing for recordType 0.
			mode = -1;
			if (param != -1) {
				switch (param) {
				case 2651:
					mode = 0;
					break;
				case 2663:
					mode = 1;
					title = "当日成交";
					break;
				case 2664:
					mode = 2;
					title = "当日委托";
					break;
				}
			}

			// Posted, so the refresh runs on the view's UI thread after this call returns.
			post(new RecordRefresher(this));
		}
	}

	@Override
	public void receive(BaseDecoder wrapper) {
		// Null and any other reply type are dropped. Work is passed to handler2 so that the view
		// is updated on the handler's thread.
		if (wrapper != null) {
			if (wrapper instanceof GridDataPacket) {
				GridDataPacket listData = (GridDataPacket) wrapper;
				Message msg = new Message();
				msg.what = 2;
				msg.obj = listData;
				handler2.sendMessage(msg);
			} else if (wrapper instanceof ErrorResponse) {
				ErrorResponse fileInfo = (ErrorResponse) wrapper;
				Message msg = new Message();
				msg.what = 3;
				msg.obj = fileInfo;
				handler2.sendMessage(msg);
			}
		}
	}

	@Override
	public void request() {
		queryByMode();
	}

	@Override
	public void unlock() {
	}

	/**
	 * Description：填充table
	 */
	private void fillTable(GridDataPacket model) {
		// The reply's total count becomes the model's start index.
		int rows = model.getRowCount();
		int HeaderCellHeight = model.getTotalCount();
		String[] names = model.getHeaders();
		int ids[] = model.getColumnIds();
		// When there are no column ids, only an error is logged and the current table stays as it
		// is.
		if (ids == null) {
			Logger.logError("RzrqWeituoRecord", "columnNameid is null");
		} else {
			columnSortFlags = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				columnSortFlags[i] = -1;
			}
			// Sized rows by columns, so 5 rows with 8 ids give 5×8 cells and 5×8 colors.
			String[][] values = (String[][]) Array.newInstance(String.class,
					rows, ids.length);
			int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, rows,
					ids.length);

			for (int col = 0; col < ids.length && col < ids.length; col++) {
				int kk = ids[col];
				String[] valueColumn = model.getData(kk);
				int[] colorColumn = model.getColors(kk);
				// A column that lacks values or colors is skipped, so its cells stay null and its
				// colors stay 0.
				if (valueColumn != null && colorColumn != null) {
					for (int row = 0; row < rows; row++) {
						values[row][col] = valueColumn[row];
						colors[row][col] = colorColumn[row];
					}
				}
			} /* end of for */

			RecordTimeoutTask result = new RecordTimeoutTask(this);
			result.setKeys(ids);
			result.setRowCount(rows);
			result.setStartIndex(HeaderCellHeight);
			result.setCells(values);
			result.setExtras(colors);
			result.setHeaders(names);

			// The same model goes to the adapter, the inherited model field and the header, so all
			// three describe one reply.
			simpleListAdapter.setModel(result);
			this.model = result;

			// ListviewLayout Header
			header.initListItemCellWidth(names, result.getCells());
			header.setModel(result);
			header.setValues(names, columnSortFlags);
			listview.setListHeader(header);

			if (simpleListAdapter != null) {
				simpleListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Description：处理回复
	 * 
	 * @param response
	 */
	private void handleResponse(ErrorResponse response) {
		// The message is stored in dataTitle and the title in dataTitleValue. When the title
		// equals kfsjj_text_data_title and the message is not null, a toast is posted and the
		// query runs again, unless the code is 3051.
		dataTitle = response.getMessage();
		dataTitleValue = response.getTitle();
		if (dataTitle != null
				&& getResources().getString(R.string.kfsjj_text_data_title)
						.equals(dataTitleValue)) {
			post(new RecordToast(this));
			if (response.getCode() != 3051) {
				request();
			}
		} else {
			// Code 3020 opens a dialog tagged 1969 and 3024 one tagged 2013; other codes are
			// ignored.
			int funcId = response.getCode();
			switch (funcId) {
			case 3020:
				showResult(response, 1969);
				break;
			case 3024:
				showResult(response, 2013);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Description：显示结果dialog
	 * 
	 * @param response
	 * @param tag
	 *            :DIALOG 显示的类型标识
	 */
	private void showResult(ErrorResponse response, int tag) {
		String title = null;
		String value = null;
		// With tags 1969 and 2013 from handleResponse, the dialog shows the response's own title
		// and message.
		if (tag == 1965) {
			title = "划转撤单确认";
			value = dataBuffer.toString();
		} else {
			title = response.getTitle();
			value = response.getMessage();
		}

		// The dialog is posted only when both texts are non-null.
		if (title != null && value != null) {
			post(new RepurchaseConfirmDialog(this, title, value, tag));
		}
	}

	public static void updateTable(RzrqWeituoRecord ctrl, GridDataPacket model) {
		ctrl.fillTable(model);
	}

	public static void updateResponse(RzrqWeituoRecord ctrl, ErrorResponse response) {
		ctrl.handleResponse(response);
	}

	public static String getTitle(RzrqWeituoRecord ctrl) {
		return ctrl.title;
	}

	public static TextView getTitleView(RzrqWeituoRecord ctrl) {
		return ctrl.titleView;
	}

	public static int getMode(RzrqWeituoRecord ctrl) {
		return ctrl.mode;
	}

	public static String getDataTitle(RzrqWeituoRecord ctrl) {
		return ctrl.dataTitle;
	}

	public static StringBuffer getContentBuffer(RzrqWeituoRecord ctrl) {
		return ctrl.contentBuffer;
	}

	public static int[] getColumnIds(RzrqWeituoRecord ctrl) {
		return ctrl.columnIds;
	}

	public static String[] getColumnNames(RzrqWeituoRecord ctrl) {
		return ctrl.columnNames;
	}

	/**
	 * Each call goes through getAccountId, so it asks InstanceIdPool again.
	 */
	public static int getRecordAccountId(RzrqWeituoRecord ctrl) {
		return ctrl.getAccountId();
	}

	/**
	 * Description：初始化View
	 */
	private void initViews() {
		// list table
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		// header
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		// The header does not sort; columnSortFlags are all -1.
		header.setSortable(false);

		// navigation tool bar
		if (recordType == 0) {
			backButton = (Button) findViewById(R.id.btnFh);
			backButton.setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.cedan_set_navi_title);
		}
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		handler2 = new RecordHandler(this, null);
	}

	/**
	 * Description：获取服务器端数据
	 */
	private void queryByMode() {
		// When retry is not enabled, only the loading state is shown and no request is sent.
		// Otherwise recordType 0 sends 2012, 2014 or 2015 for modes 0, 1 and 2; recordType 1 sends
		// 2605/2010; and recordType 2 sends 2606/2012.
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			showLoading();
		} else {
			if (recordType == 0) {
				if (mode == 0) {
					AppServiceFacade.sendRequestAuto(2606, 2012, getAccountId(),
							null);
				} else if (mode == 1) { // 当日成交
					AppServiceFacade.sendRequestAuto(2606, 2014, getAccountId(),
							null);
				} else if (mode == 2) { // 当日委托
					AppServiceFacade.sendRequestAuto(2606, 2015, getAccountId(),
							null);
				}
			} else if (recordType == 1) {
				AppServiceFacade.sendRequestAuto(2605, 2010, getAccountId(), null);
			} else if (recordType == 2) {
				AppServiceFacade.sendRequestAuto(2606, 2012, getAccountId(), null);
			}
		}
	}

	private void showLoading() {
		// Sends what 1 to handler2, then registers an UpdateAction(0, 2602) with visible set to
		// false.
		Message msg = new Message();
		msg.what = 1;
		handler2.sendMessage(msg);
		UpdateAction action = new UpdateAction(0, 2602);
		action.setVisible(false);
		AppServiceFacade.registerCallback(action);
	}

	private int getAccountId() {
		// Asks InstanceIdPool on every call and returns -1 if that throws.
		int accountId = -1;
		try {
			accountId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return accountId;
	}

}
