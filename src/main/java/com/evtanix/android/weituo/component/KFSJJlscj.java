/*
 * Shows a date-range filter over a list of historical records, sends a query for the chosen range,
 * and fills the list with the returned rows. request() either takes the login-first path or
 * presets the range to run from the first of the current month to today. The date fields open a
 * DatePickerDialog, and the listeners write the chosen dates back through the static setters. The
 * query button checks the range, builds the request body and sends it. receive() hands each
 * GridDataPacket to mXskhHandler, and the static loadHistoryData accessor lets code outside the
 * view turn a packet into list rows. The four date fields are shared state, and the session id
 * taken from InstanceIdPool is released in onRemove().
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppHolder;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.RequestHandler;
import unnamed.StartDateSetListener;
import unnamed.EndDateSetListener;
import unnamed.QueryParams;
import unnamed.QueryResultHandler;

public class KFSJJlscj extends LinearLayout implements ComponentLifecycle,
		View.OnClickListener, View.OnFocusChangeListener, RequestHandler
{	
	/**
	 * Message codes sent to mXskhHandler: 3 comes from receive() and carries the packet, 4 comes
	 * from requestLoginFirst() and carries no object.
	 */
	public static final int UPDATE_TABLE_DATA = 3; // handle消息
	public static final int HANDLER_LOGIN_FIRST = 4;

	private KFSJJList mKFSJJListManager;
	/**
	 * Param fields hold the compact yyyyMMdd form that goes into the request body and that
	 * showDatePicker parses back; null until request() or a date listener sets them.
	 */
	private String mStartDateParam = null;
	private String mEndDateParam = null;
	/**
	 * Text fields hold the yyyy-MM-dd form shown in the two edit boxes.
	 */
	private String mStartDateText = null;
	private String mEndDateText = null;

	/**
	 * The request body is BUTTON_REQUEST_1 + start param + BUTTON_REQUEST_2 + end param, so
	 * ctrlvalue_0 receives the start date and ctrlvalue_1 the end date.
	 */
	public static final String BUTTON_REQUEST_1 = "reqctrl=2026\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";
	public static final int LISHI_FRAME_ID = 2604;
	public static final int LISHI_PAGE_ID = 2033;
	
	private Button mFhButton;
	private Button mCxButton;

	private ImageView mStartImageView;
	private ImageView mEndImageView;
	private EditText mStartEdit;
	private EditText mEndEdit;
	private QueryResultHandler mXskhHandler;
	private DatePickerDialog.OnDateSetListener mStartTimeListener;
	private DatePickerDialog.OnDateSetListener mEndTimeListener;
	private int tableStyle = 3;
	private List mFundHistoryData = null;
	/**
	 * The order of this array is significant: loadHistoryData maps index 0 to the start date, 1 to
	 * the end date, 2 to the fund code, 3 to the amount, 4 to the status, 5 to the order number, 6
	 * to the channel, 7 to the remark and 8 to the extra field.
	 */
	private final int[] COLUMNID = { 2607, 2606, 2141, 2142, 2201, 2132, 2131,
			2128, 2942 };

	public KFSJJlscj(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJlscj(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// initViews runs before the superclass call, and the children it looks up already exist
		// because inflation has finished.
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		mXskhHandler = new QueryResultHandler(this);
		mFhButton = (Button) findViewById(R.id.btnFh);
		mFhButton.setOnClickListener(this);
		mCxButton = (Button) findViewById(R.id.btn_cx);
		mCxButton.setOnClickListener(this);

		mStartImageView = (ImageView) findViewById(R.id.start_date_iv);
		mStartImageView.setOnClickListener(this);
		mEndImageView = (ImageView) findViewById(R.id.end_date_iv);
		mEndImageView.setOnClickListener(this);

		mStartEdit = (EditText) findViewById(R.id.start_date_et);
		// Each edit box gets both listeners: a tap that gives it focus opens the picker through
		// onFocusChange, and later taps while it already has focus open it through onClick.
		mStartEdit.setOnClickListener(this);
		mStartEdit.setOnFocusChangeListener(this);

		mEndEdit = (EditText) findViewById(R.id.end_date_et);
		mEndEdit.setOnClickListener(this);
		mEndEdit.setOnFocusChangeListener(this);
		mKFSJJListManager = (KFSJJList) findViewById(R.id.kfsjj_list);
		mKFSJJListManager.setTableStyle(1000,
				tableStyle);

		// The listeners receive this instance so they can store the picked date through the static
		// setters at the end of the class.
		mStartTimeListener = new StartDateSetListener(this);
		mEndTimeListener = new EndDateSetListener(this);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.start_date_iv:
		case R.id.start_date_et:
			// The picker id 1 means the start date and 2 means the end date, for both the icon and
			// the edit box.
			showDatePicker(1);
			break;

		case R.id.end_date_iv:
		case R.id.end_date_et:
			showDatePicker(2);
			break;

		case R.id.btnFh:
			ExitAction exitAction = new ExitAction(1);
			AppServiceFacade.registerCallback(exitAction);
			break;

		case R.id.btn_cx:
			String start = mStartDateParam;
			String end = mEndDateParam;
			// Both params are set by request() or the date listeners. If neither has run they are
			// null and no query is sent. Comparing them as integers works because yyyyMMdd orders
			// the same way as the dates.
			if (start == null || end == null) {
				break;
			}
			// Values made by formatDateParam are eight digits, which fit in an int.
			int startTime = Integer.parseInt(start);
			int endTime = Integer.parseInt(end);
			// Equal start and end dates pass this check. Only a start later than the end stops the
			// query.
			if (startTime > endTime) {
				Toast.makeText(getContext(), "开始时间不能大于结束时间", 4000).show();
				return;
			}
			StringBuffer postParam = new StringBuffer(
					BUTTON_REQUEST_1);
			postParam.append(start);
			postParam.append(BUTTON_REQUEST_2);
			postParam.append(end);
			// getSessionId allocates an instance id for this view, and that id is sent with the
			// request.
			AppServiceFacade.sendRequestAuto(LISHI_FRAME_ID, LISHI_PAGE_ID, getSessionId(), 
					postParam.toString());
			break;

		default:
			break;
		}

	}
	
	/**
	 * Returns -1 when allocateId throws, and only prints the stack trace.
	 */
	private int getSessionId() {
		int id=-1;
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return id;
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
	public void onRemove() {
		// Releases the id taken by getSessionId.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {
	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void receive(final BaseDecoder paramBaseDecoder) {
		// Any decoder that is not a GridDataPacket is ignored. A grid is passed on as a message
		// rather than processed here.
		if (paramBaseDecoder instanceof GridDataPacket) {
			GridDataPacket mGridDataPacket = (GridDataPacket) paramBaseDecoder;
			Message m = new Message();
			m.what = UPDATE_TABLE_DATA;
			m.obj = mGridDataPacket;
			mXskhHandler.sendMessage(m);
		}
	}

	@Override
	public void request() {
		// When retry is not enabled the login prompt is shown and no date is preset.
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			requestLoginFirst();
		} else {
			// The returned id is discarded; the call only allocates an id for this view ahead of
			// any query.
			getSessionId();
			Calendar cal = Calendar.getInstance();
			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			// No query is sent here. For example, on day 17 of month index 4 the end param becomes
			// year+"0517" and the start param year+"0501".
			this.mEndDateParam = formatDateParam(mYear, mMonth, mDay);
			this.mEndDateText = formatDisplayDate(mYear, mMonth, mDay);
			this.mEndEdit.setText(mEndDateText);
			this.mStartDateParam = formatDateParam(mYear, mMonth, 1);
			this.mStartDateText = formatDisplayDate(mYear, mMonth, 1);
			this.mStartEdit.setText(mStartDateText);
		}
	}

	private void requestLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mXskhHandler.sendMessage(msg);
		// After the login message is sent, an UpdateAction(0, 2602) set to invisible is registered
		// with the facade.
		UpdateAction updateAction = new UpdateAction(
				0, 2602);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);
	}

	/**
	 * The picker starts at today unless a param is stored. Then it is parsed back out of yyyyMMdd:
	 * "…0315" gives month 2, because the dialog uses 0-based months, and day 15. An id other than
	 * 1 or 2 shows nothing.
	 */
	private void showDatePicker(int id) {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = null;
		if (id == 1) {
			if (mStartDateParam != null) {
				mYear = Integer
						.parseInt(mStartDateParam.substring(0, 4));
				mMonth = Integer.parseInt(mStartDateParam
						.substring(4, 6)) - 1;
				mDay = Integer
						.parseInt(mStartDateParam.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartTimeListener, mYear,
					mMonth, mDay);
		} else if (id == 2) {
			if (mEndDateParam != null) {
				mYear = Integer
						.parseInt(mEndDateParam.substring(0, 4));
				mMonth = Integer.parseInt(mEndDateParam.substring(4, 6)) - 1;
				mDay = Integer.parseInt(mEndDateParam.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndTimeListener, mYear,
					mMonth, mDay);
		}
		if (dialog != null) {
			dialog.show();
			}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a picker, so losing focus does nothing.
		if (hasFocus) {
			int resId = v.getId();
			switch (resId) {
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

	private static String padTwo(int param) {
		return (param >= 10 ? String.valueOf(param)
				: "0" + String.valueOf(param));
	}

	/**
	 * Takes a 0-based month and adds 1, so month 0 with day 5 appends "01" then "05" after the
	 * year digits.
	 */
	private String formatDateParam(int year, int month, int day) {
       StringBuffer sb = new StringBuffer();
       sb.append(year).append(padTwo(month + 1)).append(padTwo(day));
       return sb.toString();
	}
	
	private String formatDisplayDate(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-").append(padTwo(month + 1)).append("-")
				.append(padTwo(day));
		return sb.toString();
	}
	
	private void loadHistoryData(GridDataPacket mKFSRequestDataPacket) {
		// A null packet fails this test and does nothing.
		if (mKFSRequestDataPacket instanceof GridDataPacket) {
			int rowNum = mKFSRequestDataPacket.getRowCount();
			int colNum = COLUMNID.length;
			String[][] value = new String[rowNum][colNum];
			int[][] color = new int[rowNum][colNum];
			for (int i = 0; i < colNum; i++) {
				String[] stringcolumn = null;
				int[] colorcolumn = null;
				int columnId = COLUMNID[i];
				stringcolumn = mKFSRequestDataPacket
						.getData(columnId);
				colorcolumn = mKFSRequestDataPacket.getColors(columnId);

				// A column is copied only if both its data and its colors are present. Otherwise
				// its cells stay null and 0. The arrays are read up to getRowCount().
				if (stringcolumn != null && colorcolumn != null) {
					for (int j = 0; j < rowNum; j++) {
						if ("".equals(stringcolumn[j])) {
							value[j][i] = "--";
						} else {
							value[j][i] = stringcolumn[j];
						}
						color[j][i] = colorcolumn[j];
					}
				}
			}
			if (mFundHistoryData == null) {
				mFundHistoryData = new ArrayList();
			}
			// The same list object is reused, and clearing it drops the rows from the previous
			// query.
			mFundHistoryData.clear();
			for (int i = 0; i < rowNum; i++) {
				QueryParams dataModel = new QueryParams(this);
				for (int j = 0; j < colNum; j++) {
					// The COLUMNID values are all distinct, so each j matches only its own index.
					// For example, j = 2 always goes to setFundCode.
					if (COLUMNID[0] == COLUMNID[j]) {//2607
						dataModel.setStartDate(value[i][j]);
					} else if (COLUMNID[1] == COLUMNID[j]) {//2606
						dataModel.setEndDate(value[i][j]);
					} else if (COLUMNID[2] == COLUMNID[j]) {//2141
						dataModel.setFundCode(value[i][j]);
					} else if (COLUMNID[3] == COLUMNID[j]) {//2142
						dataModel.setAmount(value[i][j]);
					} else if (COLUMNID[4] == COLUMNID[j]) {//2201
						dataModel.setStatus(value[i][j]);
					} else if (COLUMNID[5] == COLUMNID[j]) {//2132
						dataModel.setOrderNo(value[i][j]);
					} else if (COLUMNID[6] == COLUMNID[j]) {//2131
						dataModel.setChannel(value[i][j]);
					} else if (COLUMNID[7] == COLUMNID[j]) {//2128
						dataModel.setRemark(value[i][j]);
					} else if (COLUMNID[8] == COLUMNID[j]) {//2942
						dataModel.setExtra(value[i][j]);
					}
				}
				mFundHistoryData.add(dataModel);
			}
			// With zero rows a toast is shown and setLiShiDataModel is not called.
			if (mFundHistoryData.size() == 0) {
				Toast.makeText(getContext(), "没有符合条件的历史成交数据",
						4000).show();
				return;
			}
			mKFSJJListManager.setLiShiDataModel(mFundHistoryData);
		}
	}

	// Accessors used by the date listeners and the result handler
	public static String getStartDateText(KFSJJlscj layout) {
		return layout.mStartDateText;
	}

	public static String formatDateParam(KFSJJlscj layout, int year, int month, int day) {
		return layout.formatDateParam(year, month, day);
	}

	/**
	 * These setters return the stored value, so a caller can use the assignment as an expression.
	 */
	public static String setStartDateParam(KFSJJlscj layout, String startDateParam) {
		layout.mStartDateParam = startDateParam;
		return startDateParam;
	}

	public static void loadHistoryData(KFSJJlscj layout, GridDataPacket packet) {
		layout.loadHistoryData(packet);
	}

	public static EditText getStartEdit(KFSJJlscj layout) {
		return layout.mStartEdit;
	}

	public static String formatDisplayDate(KFSJJlscj layout, int year, int month, int day) {
		return layout.formatDisplayDate(year, month, day);
	}

	public static String setStartDateText(KFSJJlscj layout, String startDateText) {
		layout.mStartDateText = startDateText;
		return startDateText;
	}

	public static String getEndDateText(KFSJJlscj layout) {
		return layout.mEndDateText;
	}

	public static String setEndDateParam(KFSJJlscj layout, String endDateParam) {
		layout.mEndDateParam = endDateParam;
		return endDateParam;
	}

	public static EditText getEndEdit(KFSJJlscj layout) {
		return layout.mEndEdit;
	}

	public static String setEndDateText(KFSJJlscj layout, String endDateText) {
		layout.mEndDateText = endDateText;
		return endDateText;
	}
}
