/*
 * Presents a date-range query form with a status choice button above a draggable-column result
 * table. The XML constructor reads a style attribute that sets the module id used by every request
 * and the navigation target used when a row is tapped; onFinishInflate then wires the views and
 * listeners. The first request() after retry is enabled fills both dates with today and sends an
 * initial query, while the query button sends the chosen yyyyMMdd dates as control values. Replies
 * arrive in receive(), which hands them to messageHandler; the static onTableData and
 * onMessageData lead to the private code that builds the table model or shows a message dialog.
 * Static getters, setters and formatters expose private fields and date formatting to other
 * classes.
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.util.Calendar;

import unnamed.ActionParam;
import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.DebtQueryHandler;
import unnamed.DebtQueryMessageDialog;
import unnamed.DebtQueryRequest;
import unnamed.EndDateListener;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.FundChoiceClickListener;
import unnamed.FundChoiceDialogRunnable;
import unnamed.GridDataPacket;
import unnamed.HeaderUpdateRunnable;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.ResourceIds;
import unnamed.StartDateListener;
import unnamed.StockInfo;
import unnamed.TableAdapter;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

/**
 * Acts as its own request handler: it sends requests with an id that InstanceIdPool allocates for
 * this instance, and the decoded replies come back through receive().
 */
public class RzrqFinancingDebtQuery extends ColumnDragableTable implements
		View.OnClickListener, ComponentLifecycle, RequestHandler,
		View.OnFocusChangeListener {
	/**
	 * Message codes sent to messageHandler: 1 comes from sendLoginFirst, 2 carries a
	 * GridDataPacket and 3 carries an ErrorResponse.
	 */
	public static final int HANDLER_LOGIN_FIRST = 1;
	public static final int UPDATE_TABLE_DATA = 2;
	public static final int UPDATE_TEXT_DATA = 3;
	/**
	 * A style value of 1 sets useNewStyle and module 1973; any other value gives module 1972,
	 * which every request sends.
	 */
	private int styleType;
	private boolean useNewStyle;
	private int moduleId;/* 模块号 */
	private int pageIndex = 0;
	/**
	 * Dates held as yyyyMMdd strings, sent with the query and compared before sending; they stay
	 * empty until request() or a setter fills them.
	 */
	private String startDate = "";

	private String endDate = "";
	/**
	 * The same dates in yyyy-MM-dd form, as shown in the edit fields.
	 */
	private String startDateText = null;
	private String endDateText = null;

	private EditText startDateEdit;
	private EditText endDateEdit;

	private Button queryButton;//查询按钮
	private Button typeButton;	//平仓状态按钮
	private ImageView startDateIcon;
	private ImageView endDateIcon;
	private DatePickerDialog.OnDateSetListener startDateListener;
	private DatePickerDialog.OnDateSetListener endDateListener;

	/**
	 * 标题
	 */
	private String[] columnTitles = null;
	private int[] columnIds;
	private int[] columnTypes;

	private FundChoiceClickListener loadHandler;/* button的handler */
	private DebtQueryHandler messageHandler;

	/**
	 * flag
	 */
	private boolean foreground;
	/**
	 * Set once the initial query has gone out so later request() calls skip it; nothing in this
	 * class clears it.
	 */
	private boolean requested;

	/**
	 * This constructor does not run init, so styleType stays 0, useNewStyle stays false and
	 * moduleId stays 0.
	 */
	public RzrqFinancingDebtQuery(Context context) {
		super(context);
	}

	public RzrqFinancingDebtQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		// Index 0 of ResourceIds.queryStyle defaults to 1, so a layout without the attribute gets
		// the new style.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ResourceIds.queryStyle);
		styleType = typedArray.getInt(0, 1);
		if (styleType == 1) {
			useNewStyle = true;
			moduleId = 1973;
		} else {
			useNewStyle = false;
			moduleId = 1972;
		}
		// The typed array goes back to the system here and must not be read after this.
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// Views and listeners are wired before the superclass callback runs, so they already exist
		// when ColumnDragableTable finishes its own inflation.
		initViews();
		super.onFinishInflate();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// simpleListAdapter, listview, header and handler are inherited fields; the adapter gets
		// its rows later through setModel in applyTableData.
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		
		// Each date field opens the picker both on click and when it gains focus.
		startDateEdit = (EditText) findViewById(R.id.start_date_et);
		startDateEdit.setOnClickListener(this);
		startDateEdit.setOnFocusChangeListener(this);

		endDateEdit = (EditText) findViewById(R.id.end_date_et);
		endDateEdit.setOnClickListener(this);
		endDateEdit.setOnFocusChangeListener(this);

		startDateListener = new StartDateListener(this);
		endDateListener = new EndDateListener(this);

		startDateIcon = (ImageView) findViewById(R.id.start_date_iv);
		startDateIcon.setOnClickListener(this);

		endDateIcon = (ImageView) findViewById(R.id.end_date_iv);
		endDateIcon.setOnClickListener(this);

		typeButton = (Button) findViewById(R.id.btn_ytpe);
		typeButton.setOnClickListener(this);

		queryButton = (Button) findViewById(R.id.btn_cx);
		queryButton.setOnClickListener(this);

		loadHandler = new FundChoiceClickListener(this, 1);
		messageHandler = new DebtQueryHandler(this, null);

	}

	/**
	 * 申请实例Id
	 * 
	 * @return int id
	 */
	private int requestAccountId() {
		// Returns -1 when allocation throws FrameParseException.
		int id = -1;
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public void onClick(View v) {
		// The icon and the edit field share one case, so either opens the same picker: type 1 for
		// the start date, type 2 for the end date.
		switch (v.getId()) {
		case R.id.start_date_iv:
		case R.id.start_date_et:
			showDatePicker(1);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			showDatePicker(2);
			break;
		case R.id.btn_ytpe://查询条件的弹窗
			showTypeBtnDialog();
			break;
		case R.id.btn_cx://查询按钮
			String startDates = startDate;
			String endDates = endDate;
			// The check runs only when both dates are set. Month and day always take two digits,
			// so comparing the yyyyMMdd values as integers gives calendar order. If either date is
			// empty, the request still goes out with the empty value.
			if (startDates != null && !"".equals(startDates) && endDates != null && !"".equals(endDates)) {
				int startDateInt = Integer.parseInt(startDates);
				int endDateInt = Integer.parseInt(endDates);
				if (startDateInt > endDateInt) {
					Toast.makeText(getContext(), "开始时间不能大于结束时间", 4000)
							.show();
					return;
				}
			}
			// Start date goes in control 36633 and end date in 36634, as in the other date
			// queries.
			AppServiceFacade.sendRequestAuto(2604, moduleId,
					requestAccountId(), "reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0="
							+ startDates + "\nctrlid_1=36634\nctrlvalue_1=" + endDates);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示日期选择控件
	 */
	private void showDatePicker(int type) {
		// The picker defaults to today; Calendar.MONTH is zero-based, as DatePickerDialog expects.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = null;
		if (type == 1) {
			if (startDate != null && !"".equals(startDate)) {
				// Parses the stored yyyyMMdd string back, subtracting 1 from the month to get the
				// zero-based index; a string shorter than 8 characters makes substring throw.
				year = Integer.parseInt(startDate.substring(0, 4));
				month = Integer.parseInt(startDate.substring(4, 6)) - 1;
				day = Integer.parseInt(startDate.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), startDateListener,
					year, month, day);
		} else if (type == 2) {
			if (endDate != null && !"".equals(endDate)) {
				year = Integer.parseInt(endDate.substring(0, 4));
				month = Integer.parseInt(endDate.substring(4, 6)) - 1;
				day = Integer.parseInt(endDate.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), endDateListener, year,
					month, day);
		}
		// A type other than 1 or 2 leaves dialog null, so nothing is shown.
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Exposed through getStatusNames.
	 */
	private static final String[] statusNames = { "未平仓", "已平仓" };
	// 和上面是对应的
	private static final int[] statusValues = { 0, 1 };

	public void showTypeBtnDialog() {
		// Posted to the view's queue, so the choice dialog opens on the UI thread after the
		// current event finishes.
		post(new FundChoiceDialogRunnable(this));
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
	public void onForeground() {
		if (!foreground) {
			foreground = true;
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		// Releases the id this instance was given through requestAccountId.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {

	}

	@Override
	public void onDragableItemSelect(int position) {
		super.onDragableItemSelect(position);
		// Acts only when a model with rows exists and the tapped row has a non-empty value in
		// column 2102. That value and the one in column 2103 form the StockInfo passed as
		// parameter 0 of a navigation action, whose target is 2652 in the new style and 2654
		// otherwise.
		if (model != null && model.rowCount != 0) {
			String stockCode = model.getCell(position, 2102);
			if (stockCode != null && !"".equals(stockCode)) {
				StockInfo stockInfo = new StockInfo(
						model.getCell(position, 2103), stockCode);
				UpdateAction updateAction = null;
				if (useNewStyle) {
					updateAction = new UpdateAction(0, 2652);
				} else {
					updateAction = new UpdateAction(0, 2654);
				}
				updateAction.setParam(new ValueSetter(
						0, stockInfo));
				AppServiceFacade.registerCallback(updateAction);
			}
		}
	}

	@Override
	public void onBackground() {
		foreground = false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.start_date_et:
				showDatePicker(1);
				break;
			case R.id.end_date_et:
				showDatePicker(2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		// Only grid packets and error responses are handled; other decoder types are dropped. Both
		// are passed on as messages rather than processed here, so the view updates run on the
		// handler's thread.
		if (baseDecoder instanceof GridDataPacket) {
			GridDataPacket gridDataPacket = (GridDataPacket) baseDecoder;
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = gridDataPacket;
			messageHandler.sendMessage(message);
		} else if (baseDecoder instanceof ErrorResponse) {
			ErrorResponse dataResponse = (ErrorResponse) baseDecoder;
			Message message = new Message();
			message.what = UPDATE_TEXT_DATA;
			message.obj = dataResponse;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * 为了防止重复发送数据包
	 */
	@Override
	public void request() {
		// Without retry enabled, the user is sent to log in instead of querying.
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			sendLoginFirst();
		} else {
			if (!requested) {
				requestAccountId();
				// Both dates start as today, stored in compact form for requests and in display
				// form for the fields.
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				endDate = formatCompactDate(year, month, day);
				endDateText = formatDisplayDate(year, month, day);
				endDateEdit.setText(endDateText);
				startDate = formatCompactDate(year, month, day);
				startDateText = formatDisplayDate(year, month, day);
				startDateEdit.setText(startDateText);

				// The initial request has an empty body, unlike the query button, which sends the
				// two date controls.
				AppServiceFacade.sendRequestTyped(2604, moduleId,
						requestAccountId(), "");
				requested = true;
			}
		}
	}

	/**
	 * 发送需要先登录广播
	 */
	private void sendLoginFirst() {
		// Posts message code 1 to messageHandler, then registers a hidden action aimed at 2602.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		messageHandler.sendMessage(msg);
		UpdateAction action = new UpdateAction(0, 2602);
		action.setVisible(false);
		AppServiceFacade.registerCallback(action);
	}

	public void showDialog(CharSequence title, CharSequence message) {
		post(new DebtQueryMessageDialog(this, title, message));
	}

	//======================================================
	//GET SET 
	
	private static String formatCompactDate(int year, int month, int day) {
		// The month arrives zero-based, so 1 is added: year y, month 2, day 5 gives y followed by
		// 0305.
		return year + padTwoDigits(month + 1) + padTwoDigits(day);
	}

	private static String formatDisplayDate(int year, int month, int day) {
		return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
	}

	/**
	 * Values 0 to 9 get a leading zero, so 5 becomes 05; 10 and above are returned as they are.
	 */
	private static String padTwoDigits(int value) {
		if (value >= 10) {
			return String.valueOf(value);
		}
		return "0" + String.valueOf(value);
	}

	/**
	 * The query argument is not used; these static forms let other classes call the private
	 * formatters.
	 */
	public static String toCompactDate(RzrqFinancingDebtQuery query, int year, int month, int day) {
		return formatCompactDate(year, month, day);
	}

	public static String toDisplayDate(RzrqFinancingDebtQuery query, int year, int month, int day) {
		return formatDisplayDate(year, month, day);
	}

	public static EditText getStartDateEdit(RzrqFinancingDebtQuery query) {
		return query.startDateEdit;
	}

	public static EditText getEndDateEdit(RzrqFinancingDebtQuery query) {
		return query.endDateEdit;
	}

	public static String getStartDateText(RzrqFinancingDebtQuery query) {
		return query.startDateText;
	}

	public static String setStartDateText(RzrqFinancingDebtQuery query, String startDateText) {
		query.startDateText = startDateText;
		return startDateText;
	}

	public static String getEndDateText(RzrqFinancingDebtQuery query) {
		return query.endDateText;
	}

	public static String setEndDateText(RzrqFinancingDebtQuery query, String endDateText) {
		query.endDateText = endDateText;
		return endDateText;
	}

	/**
	 * Each setter returns the value it stores.
	 */
	public static String setStartDate(RzrqFinancingDebtQuery query, String startDate) {
		query.startDate = startDate;
		return startDate;
	}

	public static String setEndDate(RzrqFinancingDebtQuery query, String endDate) {
		query.endDate = endDate;
		return endDate;
	}

	public static int[] getColumnIds(RzrqFinancingDebtQuery query) {
		return query.columnIds;
	}

	public static int[] getColumnTypes(RzrqFinancingDebtQuery query) {
		return query.columnTypes;
	}

	public static String[] getColumnTitles(RzrqFinancingDebtQuery query) {
		return query.columnTitles;
	}

	public static int getPageIndex(RzrqFinancingDebtQuery query) {
		return query.pageIndex;
	}

	public static int setPageIndex(RzrqFinancingDebtQuery query, int pageIndex) {
		query.pageIndex = pageIndex;
		return pageIndex;
	}

	public static FundChoiceClickListener getLoadHandler(RzrqFinancingDebtQuery query) {
		return query.loadHandler;
	}

	public static String[] getStatusNames() {
		return statusNames;
	}

	public static Button getTypeButton(RzrqFinancingDebtQuery query) {
		return query.typeButton;
	}

	/**
	 * 处理接收到的表格数据
	 * 
	 * @param gridData
	 *            GridData 数据
	 */
	private void applyTableData(GridDataPacket gridData) {
		// A packet without column ids changes nothing, so the previous model stays in place.
		int rows = gridData.getRowCount(); // 请求回来的数据的行数
		int cols = gridData.getColumnCount(); // 列数
		String[] dyzts = gridData.getHeaders(); // 表头
		int[] drdmColumnIds;
		if ((drdmColumnIds = gridData
				.getColumnIds()) != null) {
			// columnIds is resized to the packet's column count and filled with -1.
			columnIds = new int[drdmColumnIds.length];
			for (int i = 0; i < drdmColumnIds.length; i++) {
				columnIds[i] = -1;
			}
			// Cells are laid out row by column in column-id order. A column whose data or colors
			// are missing keeps null text and type 0. Each returned array must hold at least rows
			// entries.
			int[][] cellTypes = new int[rows][drdmColumnIds.length]; // 返回数据中每个单元格中的类型
			String[][] cellDatas = new String[rows][drdmColumnIds.length]; // 存放每个单元格中的数据
			for (int col = 0; col < drdmColumnIds.length; col++) {
				int id = drdmColumnIds[col];
				String[] result = (String[]) gridData.getData(id);
				int[] types = gridData.getColors(id);
				if (result != null && types != null) {
					for (int row = 0; row < rows; row++) {
						cellDatas[row][col] = result[row];
						cellTypes[row][col] = types[row];
					}
				}
			}
			// The new model replaces the adapter's data and the inherited model field that
			// onDragableItemSelect reads; the header titles are updated later through handler.
			DebtQueryRequest debtQueryRequest = new DebtQueryRequest(this);
			debtQueryRequest.keys = drdmColumnIds;
			debtQueryRequest.rowCount = rows;
			debtQueryRequest.columnCount = cols;
			debtQueryRequest.cells = cellDatas;
			debtQueryRequest.extras = cellTypes;
			debtQueryRequest.headers = dyzts;
			
			simpleListAdapter.setModel(debtQueryRequest);
			model = debtQueryRequest;
			handler.post(new HeaderUpdateRunnable(this, dyzts,debtQueryRequest));
		}

	}

	/**
	 * 显示tablemessage
	 * 
	 * @param response
	 */
	private void showMessageDialog(ErrorResponse response) {
		showDialog(response.getTitle(), response.getMessage());
	}

	// ====================================================================

	public static void onMessageData(RzrqFinancingDebtQuery rzrqFinancingDebtQuery,
			ErrorResponse dataResponse) {
		rzrqFinancingDebtQuery.showMessageDialog(dataResponse);
	}

	public static void onTableData(RzrqFinancingDebtQuery rzrqFinancingDebtQuery,
			GridDataPacket gridData) {
		rzrqFinancingDebtQuery.applyTableData(gridData);
	}

}
