/*
 * Drives a transfer-history query panel with a title, a column header, start and end date fields
 * with picker dialogs, a bank spinner and a query button. parseRuntimeParam chooses the business
 * id, and setFuncIds then sets the init and query function ids and the title. request() sends the
 * init call. receive() posts field 36714 to an updater, passes errors to the handler and posts
 * grid replies to a data setter. The query button checks the dates, clears the attached
 * TransferView through notifyRequest and then sends the query. The static accessors let listener
 * and handler classes read and set the dates, edits, spinner and listener held here.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TransferView;
import unnamed.InternalTransferQueryUpdater;
import unnamed.InternalTransferDataSetter;
import unnamed.InternalTransferQueryCancelListener;
import unnamed.InternalTransferStartDateListener;
import unnamed.InternalTransferEndDateListener;
import unnamed.InternalTransferQueryDismissListener;
import unnamed.InternalTransferQueryConfirmListener;
import unnamed.InternalTransferQueryIgnoreListener;
import unnamed.DyhInternalTransferQueryHandler;

public class DYHInternalTransferQuery extends LinearLayout implements
		View.OnClickListener, ComponentLifecycle, RequestHandler {
	/**
	 * Field ids that receive looks up. An id has an effect only if it also gets a case in the
	 * switch there.
	 */
	private static final int[] ids = { 36714 };

	private Button backButton;
	private int businessId;
	private Spinner bankSpinner;
	/**
	 * startDate and endDate hold yyyyMMdd strings set by initDates and the date listeners. onClick
	 * compares these fields, while buildQueryParams reads the edit texts.
	 */
	private String endDate = null;
	private EditText endDateEdit;
	private ImageView endDateIcon;
	private DatePickerDialog.OnDateSetListener endDateListener = new InternalTransferEndDateListener(
			this);
	private TransferView dataBackListener;
	private LinearLayout headContainer;
	private DyhInternalTransferQueryHandler handler;
	/**
	 * initFuncId and queryFuncId are set only by setFuncIds, so they stay 0 until a type 5 runtime
	 * parameter arrives.
	 */
	private int initFuncId;
	private int instanceId = -1;
	private int pendingFlag = 0;
	private Button queryButton;
	private int queryFuncId;
	private String startDate = null;
	private EditText startDateEdit;
	private ImageView startDateIcon;
	private DatePickerDialog.OnDateSetListener startDateListener = new InternalTransferStartDateListener(
			this);
	private String title;
	private TextView titleView;
	/**
	 * yyyyMMdd date of when the view finished inflating. It is used to check the chosen dates and
	 * to decide whether dates are sent empty.
	 */
	private String today;

	public DYHInternalTransferQuery(Context context) {
		super(context);
	}

	public DYHInternalTransferQuery(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	// Accessors used by the listener and handler classes.
	public static Spinner getBankSpinner(DYHInternalTransferQuery query) {
		return query.bankSpinner;
	}

	public static String formatDateFor(DYHInternalTransferQuery query,
			int year, int month, int day) {
		return query.formatDate(year, month, day);
	}

	/**
	 * Returns the value it stored, so a listener can store and use it in one expression.
	 */
	public static String setStartDate(DYHInternalTransferQuery query,
			String startDate) {
		query.startDate = startDate;
		return startDate;
	}

	public static void showErrorDialog(DYHInternalTransferQuery query,
			ErrorResponse errorResponse) {
		query.showDialog(errorResponse);
	}

	public static void populateSpinner(DYHInternalTransferQuery query,
			String[] options, Spinner spinner) {
		query.fillSpinner(options, spinner);
	}

	public static TransferView getDataBackListener(DYHInternalTransferQuery query) {
		return query.dataBackListener;
	}

	public static String setEndDate(DYHInternalTransferQuery query,
			String endDate) {
		query.endDate = endDate;
		return endDate;
	}

	public static String getStartDate(DYHInternalTransferQuery query) {
		return query.startDate;
	}

	public static EditText getStartDateEdit(DYHInternalTransferQuery query) {
		return query.startDateEdit;
	}

	public static String getEndDate(DYHInternalTransferQuery query) {
		return query.endDate;
	}

	public static EditText getEndDateEdit(DYHInternalTransferQuery query) {
		return query.endDateEdit;
	}

	public static int instanceIdOf(DYHInternalTransferQuery query) {
		return query.instanceId;
	}

	/**
	 * When both edits show today, both date values are sent empty; otherwise the edit texts are
	 * sent as they are. Control 2 carries the spinner's selected position, control 3 offset 0 and
	 * control 4 the count 20.
	 */
	private String buildQueryParams() {
		StringBuilder builder = new StringBuilder();
		if ((this.today.equals(this.startDateEdit.getText().toString()))
				&& (this.today.equals(this.endDateEdit.getText().toString()))) {
			builder.append("ctrlcount=5").append("\r\n");
			builder.append("ctrlid_0=").append(3619).append("\r\n");
			builder.append("ctrlvalue_0=").append("").append("\r\n");
			builder.append("ctrlid_1=").append(3620).append("\r\n");
			builder.append("ctrlvalue_1=");
		} else {
			builder.append("ctrlcount=5").append("\r\n");
			builder.append("ctrlid_0=").append(3619).append("\r\n");
			builder.append("ctrlvalue_0=").append(this.startDateEdit.getText())
					.append("\r\n");
			builder.append("ctrlid_1=").append(3620).append("\r\n");
			builder.append("ctrlvalue_1=").append(this.endDateEdit.getText());
		}

		// Neither branch ends its last value with a line break, so the break is added once here.
		builder.append("\r\n");
		builder.append("ctrlid_2=").append(36717).append("\r\n");
		builder.append("ctrlvalue_2=")
				.append(this.bankSpinner.getSelectedItemPosition()).append("\r\n");
				builder.append("ctrlid_3=").append(36722).append("\r\n");
				builder.append("ctrlvalue_3=").append(0).append("\r\n");
		builder.append("ctrlid_4=").append(36723).append("\r\n");
		builder.append("ctrlvalue_4=").append(20);

		return builder.toString();
	}

	/**
	 * Builds yyyyMMdd from picker values. The month is zero-based as in Calendar, so month 8 and
	 * day 3 give the year followed by "0903".
	 */
	private String formatDate(int year, int month, int day) {
		StringBuilder builder = new StringBuilder();
		builder.append(year);
		builder.append(padTwoDigits(month + 1));
		builder.append(padTwoDigits(day));
		return builder.toString();
	}

	/**
	 * Ids other than 2907, 2908 and 2909 leave the function ids and title unchanged.
	 */
	private void setFuncIds(int id) {
		switch (id) {
		default:
			break;
		case 2907:
			this.initFuncId = 20014;
			this.queryFuncId = 20015;
			this.title = "银证转账流水";
			break;
		case 2908:
			this.initFuncId = 20016;
			this.queryFuncId = 20017;
			this.title = "内部划转流水";
			break;
		case 2909:
			this.initFuncId = 20018;
			this.queryFuncId = 20020;
			this.title = "资金流水查询";
			break;
		}

	}

	/**
	 * Code 3045 gets a two-button dialog with a resource title and confirm and dismiss listeners.
	 * Any other code shows the response's own title with a single button. If the title or message
	 * is null, no dialog is shown.
	 */
	private void showDialog(ErrorResponse errorResponse) {
		if (errorResponse == null) {
			return;
		}
		String tmpTitle = errorResponse.getTitle();
		String tmpMsg = errorResponse.getMessage();
		if ((tmpTitle != null) && (tmpMsg != null)) {
			AlertDialog dialog;
			if (errorResponse.getCode() == 3045) {
				Resources resources = getResources();
				dialog = new AlertDialog.Builder(getContext())
						.setTitle(resources.getString(R.string.revise_notice))
						.setMessage(tmpMsg)
						.setPositiveButton(
								resources.getString(R.string.button_ok),
								new InternalTransferQueryConfirmListener(this))
						.setNegativeButton(
								resources.getString(R.string.button_cancel),
								new InternalTransferQueryDismissListener(this))
						.create();
			} else {
				dialog = new AlertDialog.Builder(getContext())
						.setTitle(tmpTitle)
						.setMessage(tmpMsg)
						.setNegativeButton(
								getResources().getString(R.string.label_ok_key),
								new InternalTransferQueryIgnoreListener(this)).create();
			}
			dialog.show();
		}
	}

	private void showAlert(String msg) {
		// Null or empty messages are ignored.
		if ((msg == null) || ("".equals(msg))) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle("提示：")
				.setMessage(msg)
				.setPositiveButton("确定", new InternalTransferQueryCancelListener(this)).create().show();
	}

	private void fillSpinner(String[] options, Spinner spinner) {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_item, options);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
	}

	/**
	 * yyyyMMdd is fixed width, so compareTo in onClick orders these strings the same way as the
	 * dates.
	 */
	private void initDates() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyyMMdd");
		this.today = format.format(now);
		this.startDateEdit.setText(this.today);
		this.endDateEdit.setText(today);
		this.endDate = this.today;
		this.startDate = this.today;
	}

	/**
	 * Any business id other than 2908 and 2909 gets the third header. The old header is removed
	 * first so that repeated onForeground calls don't stack headers.
	 */
	private void showHeadView(int businessid) {
		LayoutInflater inflater = LayoutInflater
				.from(getContext());
		View headView = null;

		switch (businessid) {
		case 2908:// 2908内部划转历史
			headView = inflater.inflate(
					R.layout.view_dyh_head_nbhzls, null);
			break;
		case 2909:// 2909资金流水查询
			headView = inflater.inflate(
					R.layout.view_dyh_head_zjlscx, null);
			break;
		default:// 2907银证转账历史
			headView = inflater.inflate(
					R.layout.view_dyh_head_yzzhls, null);
			break;
		}
		this.headContainer.removeAllViews();
		this.headContainer.addView(headView);
	}

	/**
	 * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so both pickers open on the
	 * current date. widgetId 1 picks the start date, 2 the end date, and any other value shows
	 * nothing.
	 */
	private void showDatePicker(int widgetId) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(1); // 年
		int month = calendar.get(2);// 月
		int day = calendar.get(5);// 日
		DatePickerDialog dialog = null;

		if (widgetId == 1) {
			dialog = new DatePickerDialog(getContext(), this.startDateListener,
					year, month, day);
		} else if (widgetId == 2) {
			dialog = new DatePickerDialog(getContext(), this.endDateListener,
					year, month, day);
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 7 becomes "07", and 12 stays "12".
	 */
	private static String padTwoDigits(int n) {
		return (n >= 10) ? String.valueOf(n) : "0" + n;
	}

	public int OnNotifyProcess(String notification) {
		return 0;
	}

	/**
	 * Every call allocates a new id. If allocation throws, the previous id (initially -1) is
	 * returned.
	 */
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
	public void onActivity() {

	}

	@Override
	public void onBackground() {
	}

	/**
	 * The back button posts an ExitAction through registerCallback. The date edits and icons open
	 * the pickers, and the query button runs the checks in order.
	 */
	public void onClick(View view) {
		if (view == this.backButton) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if ((view == this.startDateEdit) || (view == this.startDateIcon)) {
			showDatePicker(1);
		} else if ((view == this.endDateEdit) || (view == this.endDateIcon)) {
			showDatePicker(2);
		} else if (view == this.queryButton) {
			// First rejects a start after the end, then a start after today. Once the first check
			// fails, the last condition always holds, so any remaining case is sent.
			if (startDate.compareTo(endDate) > 0) {
				showAlert("起始日期不能大于截至日期");
			} else if (startDate.compareTo(today) > 0) {
				showAlert("查询日期大于当前日期");
			} else if (startDate.compareTo(endDate) <= 0) {
				// The list is cleared before the new query so the reply doesn't add to old rows.
				// dataBackListener must have been set by the container.
				this.dataBackListener.notifyRequest();
				// Function 20020 with both dates on today is sent as function 20019. Every other
				// case uses queryFuncId.
				if (this.queryFuncId == 20020
						&& (this.today
								.equals(this.startDateEdit.getText().toString()))
						&& (this.today.equals(this.endDateEdit.getText()
								.toString()))) {
					AppServiceFacade.sendRequestAuto(this.businessId, 20019,
							this.instanceId, buildQueryParams());
				} else {
					AppServiceFacade.sendRequestAuto(this.businessId,
							this.queryFuncId, this.instanceId,
							buildQueryParams());
				}
			}
		}
	}

	/**
	 * Finds the child views and sends their clicks to onClick. businessId starts at 2907, but
	 * setFuncIds is not called here, so the function ids and title come only from
	 * parseRuntimeParam.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.startDateEdit = (EditText) findViewById(R.id.start_date_et);
		this.startDateEdit.setOnClickListener(this);
		this.endDateEdit = (EditText) findViewById(R.id.end_date_et);
		this.endDateEdit.setOnClickListener(this);
		this.startDateIcon = (ImageView) findViewById(R.id.start_date_iv);
		this.startDateIcon.setOnClickListener(this);
		this.endDateIcon = (ImageView) findViewById(R.id.end_date_iv);
		this.endDateIcon.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.dyhzj_title);
		this.headContainer = ((LinearLayout) findViewById(R.id.dyh_listHead));
		this.backButton = ((Button) findViewById(R.id.btnBack));
		this.backButton.setOnClickListener(this);
		this.queryButton = ((Button) findViewById(R.id.query));
		this.queryButton.setOnClickListener(this);
		this.bankSpinner = ((Spinner) findViewById(R.id.bank_row));

		this.businessId = 2907;
		initDates();
		this.handler = new DyhInternalTransferQueryHandler(this);
	}

	@Override
	public void onForeground() {
		// title is null here unless parseRuntimeParam received a known business id.
		this.titleView.setText(this.title);
		showHeadView(this.businessId);
	}

	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * Drops the listener and the handler. receive checks the handler first, so a late error reply
	 * is then ignored.
	 */
	@Override
	public void onRemove() {
		removeDataBackListener();
		if (this.instanceId != -1) {
			InstanceIdPool.findClient(this.instanceId);
		}

		this.handler = null;
	}

	@Override
	public void parseRuntimeParam(ActionParam actionParam) {
		// Only type 5 is read, and its value must be an Integer business id.
		if (actionParam.getType() == 5){
			this.businessId = ((Integer) actionParam.getValue()).intValue();
			setFuncIds(this.businessId);	
		}
		
	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		if ((baseDecoder instanceof FieldResponse)) {
			FieldResponse fieldResponse = (FieldResponse) baseDecoder;
			int count = ids.length;

			for (int i = 0; i < count; i++) {
				String fieldValue = fieldResponse.getFieldValue(ids[i]);
				if (fieldValue != null) {
					// The field is split on newlines and used only if its second entry is neither
					// empty nor the text "null". The whole array is passed to the updater.
					String[] values = fieldValue.split("\n");
					if ((values.length > 1) && (values[1] != null)
							&& (!"".equals(values[1]))
							&& (!"null".equals(values[1]))) {
						switch (ids[i]) {
						case 36714:
							this.post(new InternalTransferQueryUpdater(this,
									values));
							break;
						}
					}
				}
			}
		} else if ((baseDecoder instanceof ErrorResponse)) {
			ErrorResponse errorResponse = (ErrorResponse) baseDecoder;
			Message message = new Message();
			errorResponse.getCode();
			message.what = 1;
			message.obj = errorResponse;
			// The handler is null after onRemove.
			if (this.handler != null) {
				this.handler.sendMessage(message);
			}
		} else if ((baseDecoder instanceof GridDataPacket)) {
			// Grid replies are posted so they are handled on the UI thread.
			this
					.post(new InternalTransferDataSetter(this, baseDecoder));
		}
	}

	public void removeDataBackListener() {
		this.dataBackListener = null;
	}

	@Override
	public void request() {
		// Init call with an empty body and a fresh instance id. onClick reuses that id for its
		// queries.
		AppServiceFacade.sendRequestTyped(this.businessId, this.initFuncId, getInstanceid(), "");
	}

	public void setDataBackListener(TransferView listener) {
		this.dataBackListener = listener;
	}

	@Override
	public void unlock() {

	}
}
