/*
 * Runs a screen for buying wealth-management products in one of two modes, 2972 or 2973, chosen by
 * the runtime parameter. After inflation, parseRuntimeParam sets the mode, the labels and the list
 * function id. request() then queries the product list, and receive turns the returned grid into a
 * SubscriptionTable plus spinner labels and hands both to the UI thread through handler. Picking a
 * list row or touching the spinner fills the detail values and marks a product as chosen; the
 * action button then sends the typed amount as a control-field body. Server errors reach
 * showResult, whose dialogs pass the user's choice to listener objects built with this component.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TableAdapter;
import unnamed.SubscriptionTable;
import unnamed.SubscriptionHeaderUpdater;
import unnamed.SubscriptionResponseTask;
import unnamed.SubscribeCancelClickListener;
import unnamed.SubscribeOptionOneListener;
import unnamed.SubscribeNeutralClickListener;
import unnamed.SubscribeOptionTwoListener;
import unnamed.SubscribeCloseListener;
import unnamed.SubscriptionCancelListener;
import unnamed.SubscribeDismissedListener;

public class JhlcProductSubscription extends ColumnDragableTable implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		ComponentLifecycle, RequestHandler {
	/**
	*最小认购金额
	*可用余额：
	*产品净值：
	*产品状态：
	*风险级别：
	*/
	private static String[] subscribeLabels = new String[] {"最小认购金额:", "可用余额：", "产品净值：", "产品状态：", "风险级别：",};
	/**
	 * 最小申购金额：
	 * 可用余额：
	 * 产品净值：
	 * 产品状态：
	 * 风险级别：
	 */
	private static String[] applyLabels = new String[] {"最小申购金额：", "可用余额：", "产品净值：", "产品状态：", "风险级别：",};

	private TextView title; // 标题
	private String[] cachedNames = null;
	/**
	 * Spinner labels built by initItems from the last grid, one per row, as the column 2606 value,
	 * two spaces, then the column 2607 value; null until the first grid arrives.
	 */
	private String[] displayItems;
	/**
	 * Placeholder the spinner starts with; onTouch or onDragableItemSelect later swaps it for
	 * displayItems.
	 */
	private String[] items = new String[] { "请选择产品" };
	private String[] emptyItems = new String[] { "没有可用产品" };
	private TextView subscribe_money; // 金额标签
	/**
	 * View ids of the five key labels; setLabels writes entry i into labels[i], so a label array
	 * longer than five would run past this one.
	 */
	private int[] labels = new int[] {
			R.id.status_key_1, R.id.status_key_2, R.id.status_key_3,
			R.id.status_key_4, R.id.status_key_5, };
	/**
	 * View ids of the five values; setUserMoney fills indexes 0, 2, 3 and 4 and leaves index 1
	 * untouched.
	 */
	private int[] values = new int[] {
			R.id.status_value_1, R.id.status_value_2, R.id.status_value_3,
			R.id.status_value_4, R.id.status_value_5, };
	private Spinner spinner_code; // 产品代码
	private EditText subscribe_input; // 金额输入
	private Button button_option; // 操作
	private Button btnMore; // 更多
	private int[] sortIndexes;
	private int[] dataIndexes;
	/**
	 * Set by getRequestId, and -1 if allocation fails; request(int) sends with whatever id is
	 * stored here.
	 */
	private int requestId; // 请求id

	/**
	 * Extra data 34054 of the last grid, or an empty string when the grid lacks it.
	 */
	private String value;
	private String title_str = null;
	private String subscribe_money_str = null;
	private String button_str = null;
	/**
	 * type is the business mode (2972 or 2973, or -1 before a type-5 parameter); functionId is the
	 * list query id for that mode.
	 */
	private int type = -1, functionId = -1;
	/**
	 * Gates onTouch: while false the spinner is made unclickable.
	 */
	private boolean enable = false;
	private int selectedIndex = -1;
	/**
	 * Must be true for onClick to send a subscription; only onTouch, onDragableItemSelect or
	 * setHasSelection set it.
	 */
	private boolean enableInitCode = false;  // 是否已选中产品

	public JhlcProductSubscription(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JhlcProductSubscription(Context context) {
		super(context);
	}

	/**
	 * ACTION_SUBSCRIBE sends the amount; the two flag actions send control 36800 with 1 or 0.
	 */
	private static int ACTION_SUBSCRIBE=0, ACTION_FLAG_ON=1, ACTION_FLAG_OFF=2;
	/**
	 * Maps mode and action to a function id: 2972 gives 20202 for ACTION_SUBSCRIBE and 20203 for
	 * either flag action, 2973 gives 20206 or 20207, and any other mode gives -1. For example,
	 * type 2973 with ACTION_FLAG_OFF yields 20207.
	 */
	private int parseFuctionId(int bizFlag, int actionId){
		int functionId = -1;
		switch (bizFlag) {
		case 2972 : // 认购
			if(actionId==ACTION_SUBSCRIBE){
				functionId = 20202;
			}else{
				functionId = 20203;
			}
			break;
		case 2973 : // 申购
			if(actionId==ACTION_SUBSCRIBE){
				functionId = 20206;
			}else{
				functionId = 20207;
			}
			break;
		default :
			break;
		}
		return functionId;
	}

	/**
	 * The body is built before clearInput because getRequestContent reads the amount field;
	 * reversing the two would send an empty amount.
	 */
	private void request(int action) {
		String content = getRequestContent(action);
		clearInput();
		AppServiceFacade.sendRequestAuto(type, parseFuctionId(type, action),
				requestId, content);
	}

	/**
	 * Only an ErrorResponse with a non-null message shows a dialog; null or any other data is
	 * ignored. Codes 3016 and 3017 get OK and cancel buttons with different listeners, and every
	 * other code gets a single close button.
	 */
	private void showResult(BaseDecoder data) {
		if (data != null) {
			if (data instanceof ErrorResponse) { // 错误信息提示
				ErrorResponse error = (ErrorResponse) data;
				String title = error.getTitle();
				String content = error.getMessage();
				Dialog dialog = null;
				if (content != null) {
					// A missing title falls back to a default prompt.
					if (title == null)
						title = "提示:";
					int code = error.getCode();
					switch (code) {
					case 3016: // 二次确认
						dialog = new AlertDialog.Builder(getContext()).setTitle(
								title).setMessage(content).setPositiveButton(
								getResources().getString(R.string.button_ok),
								new SubscribeOptionOneListener(this))
								.setNegativeButton(
										getResources().getString(
												R.string.button_cancel),
										new SubscribeCancelClickListener(this)).create();
						break;
					case 3017: // 二次确认
						dialog = new AlertDialog.Builder(getContext()).setTitle(
								title).setMessage(content).setPositiveButton(
								getResources().getString(R.string.button_ok),
								new SubscribeOptionTwoListener(this))
								.setNegativeButton(
										getResources().getString(
												R.string.button_cancel),
										new SubscribeNeutralClickListener(this)).create();
						break;
					// Code 3004 re-sends the list query with a fresh request id, then falls
					// through into default, so the message dialog is shown as well.
					case 3004:
						AppServiceFacade.sendRequestAuto(type, functionId,
								getRequestId(), "");
					default:
						dialog = new AlertDialog.Builder(getContext()).setTitle(
								title).setMessage(content).setNegativeButton(
								getResources().getString(R.string.label_ok_key),
								new SubscribeCloseListener(this)).create();
						break;
					}
					dialog.show();
				}

			}
		}
	}

	/**
	 * Shows a one-button prompt and skips null or empty content; dismissal goes to
	 * SubscribeDismissedListener as well as the button press to SubscriptionCancelListener.
	 */
	private void showDialog(String content) {
		if (content != null && !"".equals(content)) {
			Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(
					"提示！").setMessage(content).setPositiveButton("确定",
					new SubscriptionCancelListener(this)).create();
			dialog.setOnDismissListener(new SubscribeDismissedListener(this));
			dialog.show();
		}

	}

	/**
	 * Writes each text into the matching key view and makes that view visible; null or empty
	 * arrays change nothing. Both label arrays hold five entries, matching labels.
	 */
	private void setLabels(String[] text) {
		if (text != null && text.length > 0) {
			for (int i = 0; i < text.length; i++) {
				((TextView) findViewById(labels[i])).setText(text[i]);
				((TextView) findViewById(labels[i])).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * displayItems always gets str's length, but entries are filled only when both arrays have the
	 * same length; otherwise it holds nulls. With str {"A"} and avaliableStr {"B"}, the entry is
	 * "B  A". A null str keeps the previous displayItems.
	 */
	private void initItems(String[] str, String[] avaliableStr) {
		if (str != null) {
			displayItems = new String[str.length];
			if(avaliableStr!=null&&str.length==avaliableStr.length){
				for (int i = 0; i < str.length; i++) {
					displayItems[i] =avaliableStr[i]+"  "+str[i] ;
				}
			} 
		}
	}

	/**
	 * Returns an empty body when no model is loaded. For ACTION_SUBSCRIBE it joins three
	 * CRLF-separated control pairs: 36676 with the selected row's column 2606, 36677 with the
	 * typed amount, and 36686 with column 2607; an amount of 500 appears as ctrlvalue_1=500. Flag
	 * actions send ctrlcount=1 with control 36800, using value 1 for ACTION_FLAG_ON and 0 for
	 * anything else.
	 */
	private String getRequestContent(int action) {
		String query = null;
		if (model == null) {
			query = "";
		} else {
			StringBuffer sb = new StringBuffer();
			if (action==ACTION_SUBSCRIBE) {
				sb.append(subscribePre).append(
						model.getCell(spinner_code.getSelectedItemPosition(), 2606))
						.append(subscribeMiddle).append(
								subscribe_input.getText().toString()).append(
								subscribeEnd).append(
										model.getCell(spinner_code.getSelectedItemPosition(), 2607));
			}else if(action==ACTION_FLAG_ON){
				sb.append(queryPre).append(1);
			}else{
				sb.append(queryPre).append(0);
			}
			query = sb.toString();
		}
		return query;
	}

	/**
	 * Holds the header and first control of the subscribe body; subscribeMiddle and subscribeEnd
	 * each start with CRLF to end the previous value.
	 */
	private static String subscribePre = "ctrlcount=3\r\n"
			+ "ctrlid_0=36676\r\n" + "ctrlvalue_0=";

	private static String subscribeMiddle = "\r\n"
			+ "ctrlid_1=36677\r\n" + "ctrlvalue_1=";

	private static String subscribeEnd = "\r\n"
			+ "ctrlid_2=36686\r\n" + "ctrlvalue_2=";
	
	private static String queryPre = "ctrlcount=1\r\n"
		+ "ctrlid_0=36800\r\n" + "ctrlvalue_0=";
	
	/**
	 * Fills the detail values for row index from the model, and skips this without a model or when
	 * index is outside -1 to rowCount-1. Value 0 reads column 2611 in mode 2972 and column 2610
	 * otherwise; values 2 to 4 read columns 2615, 2630 and 2634. It then moves the spinner to the
	 * same row.
	 */
	private void setUserMoney(int index) {
		if (model != null && model.rowCount > index && index >= -1) {
			((TextView) findViewById(values[0])).setText((type == 2972) ? model
					.getCell(index, 2611)
					: model.getCell(index, 2610));
			((TextView) findViewById(values[2])).setText(model.getCell(
					index, 2615));
			((TextView) findViewById(values[3])).setText(model.getCell(
					index, 2630));
			((TextView) findViewById(values[4])).setText(model.getCell(
					index, 2634));

			spinner_code.setSelection(index);
		}
	}

	/**
	 * Replaces the spinner's adapter; a new adapter can reset the selection, so callers set the
	 * selection again afterwards.
	 */
	private void initAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_item, items);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_code.setAdapter(adapter);
	}
	
	private void clearInput(){
		subscribe_input.setText("");
	}

	/**
	 * Allocates a new id for this component and stores it in requestId; on FrameParseException the
	 * stored id stays -1. onRemove returns it to the pool.
	 */
	private int getRequestId() {
		requestId = -1;
		try {
			requestId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return requestId;
	}

	/**
	 * Must run before anything touches the views; onPageFinishInflate calls it. The list header is
	 * made unsortable, and the spinner starts with the placeholder item.
	 */
	private void initViews() {
		//----------------init listview-----------------//
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		//----------------init listview end-----------------//
		title = (TextView) findViewById(R.id.product_subscription_title); // 标题名称
		spinner_code = (Spinner) findViewById(R.id.product_code_spinner); // 产品代码
		spinner_code.setOnItemSelectedListener(this);
		spinner_code.setOnTouchListener(this);
		subscribe_money = (TextView) findViewById(R.id.subscription_money); // 金额标签
		subscribe_input = (EditText) findViewById(R.id.subscription_money_value); // 金额输入
		button_option = (Button) findViewById(R.id.button_option); // 操作
		button_option.setOnClickListener(this);
		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		initAdapter(items);
	}

	/**
	 * Exposes ACTION_FLAG_ON and ACTION_FLAG_OFF, which getRequestContent turns into flag values 1
	 * and 0.
	 */
	public static int getOptionOne(){
		return ACTION_FLAG_ON;
	}
	public static int getOptionTwo(){
		return ACTION_FLAG_OFF;
	}
	/**
	 * Static accessors give code holding an instance reach into private fields and methods; the
	 * setters return the value they stored.
	 */
	public static int[] getSortIndexes(JhlcProductSubscription self) {
		return self.sortIndexes;
	}
	public static String[] getCachedNames(JhlcProductSubscription self) {
		return self.cachedNames;
	}
	public static int[] getDataIndexes(JhlcProductSubscription self) {
		return self.dataIndexes;
	}
	public static String getProductInfo(JhlcProductSubscription self) {
		return self.value;
	}
	public static int[] getKeyViewIds(JhlcProductSubscription self) {
		return self.labels;
	}
	public static int[] getValueViewIds(JhlcProductSubscription self) {
		return self.values;
	}
	public static int getSelectedIndex(JhlcProductSubscription self) {
		return self.selectedIndex;
	}
	public static int setSelectedIndex(JhlcProductSubscription self, int selectedIndex) {
		self.selectedIndex = selectedIndex;
		return selectedIndex;
	}
	public static String[] getDisplayItems(JhlcProductSubscription self) {
		return self.displayItems;
	}
	public static String[] getEmptyProductItems(JhlcProductSubscription self) {
		return self.emptyItems;
	}
	public static void setSpinnerItems(JhlcProductSubscription self, String[] items) {
		self.initAdapter(items);
	}
	public static boolean setHasSelection(JhlcProductSubscription self, boolean enableInitCode) {
		self.enableInitCode = enableInitCode;
		return enableInitCode;
	}
	public static boolean setSpinnerEnabled(JhlcProductSubscription self, boolean enable) {
		self.enable = enable;
		return enable;
	}
	public static Spinner getProductSpinner(JhlcProductSubscription self) {
		return self.spinner_code;
	}
	public static EditText getMoneyInput(JhlcProductSubscription self) {
		return self.subscribe_input;
	}
	public static int getBizType(JhlcProductSubscription self) {
		return self.type;
	}
	public static int getRequestId(JhlcProductSubscription self) {
		return self.requestId;
	}
	public static int resolveFunctionIdOf(JhlcProductSubscription self, int bizFlag, int actionId) {
		return self.parseFuctionId(bizFlag, actionId);
	}
	public static String buildRequestBodyOf(JhlcProductSubscription self, int action) {
		return self.getRequestContent(action);
	}
	public static void dispatchResult(JhlcProductSubscription self, BaseDecoder data) {
		self.showResult(data);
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

	/**
	 * Type 5 carries the mode: 2972 or 2973 sets the title, amount label, button text, key labels
	 * and list function id (20200 or 20204), and refreshEachTime then shows them; any other value
	 * leaves those fields unchanged. Type 8 carries a selected index and sets mode 2973 without
	 * refreshing the title views or setting the hint. initViews must have run first, since this
	 * writes to views.
	 */
	@Override
	public void parseRuntimeParam(ActionParam eqgotoframeparam) {
		if (eqgotoframeparam != null
				&& eqgotoframeparam.getType() == 5) {
			// The cast expects the value to be an Integer; any other type throws
			// ClassCastException.
			int value = (Integer) eqgotoframeparam.getValue();
			switch (value) {
			case 2972:
				title_str = "理财产品认购";
				type = 2972;
				subscribe_money_str = "认购金额:";
				button_str = "认购";
				setLabels(subscribeLabels);
				functionId = 20200; 
				break;
			case 2973:
				title_str = "理财产品申购";
				type = 2973;
				subscribe_money_str = "申购金额:";
				button_str = "申购";
				subscribe_input.setHint("请输入申购金额");
				setLabels(applyLabels);
				functionId = 20204; 
				break;
			default:
				break;
			}
			refreshEachTime(value);
		} else if (eqgotoframeparam != null
				&& eqgotoframeparam.getType() == 8) {
			int value = (Integer) eqgotoframeparam.getValue();			
			selectedIndex = value;
			title_str = "理财产品申购";
			type = 2973;
			subscribe_money_str = "申购金额:";
			button_str = "申购";
			setLabels(applyLabels);
			functionId = 20204; 
		}
	}
	
	/**
	 * Pushes the stored texts to the views unless value is -1.
	 */
	private void refreshEachTime(int value) {
		if(value!=-1){
			title.setText(title_str);
			subscribe_money.setText(subscribe_money_str);
			button_option.setText(button_str);
		}
	}

	public int OnNotifyProcess(String content) {
		return 0;
	}

	/**
	 * Sends the list query for the current mode with a newly allocated request id and an empty
	 * body.
	 */
	@Override
	public void request() {
		AppServiceFacade.sendRequestAuto(type, functionId,
				getRequestId(), "");
	}

	/**
	 * Copies grid data column by column into datas and colors, keyed by column id; a column
	 * lacking either strings or colors stays null and 0. Returns early when there are no column
	 * ids. Only GridDataPacket and ErrorResponse are handled.
	 */
	@Override
	public void receive(BaseDecoder data) {
		if (data instanceof GridDataPacket) {
			GridDataPacket hxtable = (GridDataPacket) data;
			int rowCount = hxtable.getRowCount(); // 行数
			int colCount = hxtable.getColumnCount(); // 列数
			String[] colNames = hxtable.getHeaders(); // 列名
			int[] names = hxtable.getColumnIds(); // 列名ID
			if (names == null)
				return;
			// dataIndexes is reset to -1 for every column.
			dataIndexes = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				dataIndexes[i] = -1;
			}
			String[][] datas = new String[rowCount][names.length]; // 数据
			int[][] colors = new int[rowCount][names.length]; // 颜色
			Object mainID = hxtable.getExtraData(34054);
			value = mainID != null ? (String) mainID : "";
			String[] initCodes = (String[]) hxtable.getData(2607);
			String[] initNames = (String[]) hxtable.getData(2606);
			// Spinner labels come from columns 2607 and 2606; see initItems.
			initItems(initCodes, initNames);
			for (int col = 0; col < names.length; col++) {
				int itemId = names[col];
				String[] sarraydata = (String[]) hxtable.getData(itemId);
				int[] iarraydata = hxtable.getColors(itemId);
				if (sarraydata != null && iarraydata != null) {
					for (int row = 0; row < rowCount; row++) {
						// Each column array must hold at least rowCount entries.
						datas[row][col] = sarraydata[row];
						colors[row][col] = iarraydata[row];
					}
				}
			}
			final SubscriptionTable tableData = new SubscriptionTable(this);
			tableData.keys = names;
			tableData.rowCount = rowCount;
			tableData.columnCount = colCount;
			tableData.cells = datas;
			tableData.extras = colors;
			tableData.headers = colNames;

			// The new table and the UI updates are posted to the handler because receive may run
			// off the UI thread.
			handler.post(new SubscriptionHeaderUpdater(this, colNames, tableData));
		} else if (data instanceof ErrorResponse) {
			// Errors are also posted to handler instead of being handled on the calling thread.
			handler.post(new SubscriptionResponseTask(this, data));
		}

	}

	/**
	 * More registers ExitAction(1). The action button sends ACTION_SUBSCRIBE only with a non-empty
	 * amount, a spinner position of 0 or more, and enableInitCode set. Each failed check shows a
	 * prompt instead, worded by mode for the amount.
	 */
	@Override
	public void onClick(View view) { // 进行点击事件的处理
		if (view.getId() == R.id.btnMore) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (view.getId() == R.id.button_option) {
			if (subscribe_input.getText().toString() == null
					|| "".equals(subscribe_input.getText().toString())) {
				if(type==2972){
					showDialog("请输入认购金额!");	
				}else{
					showDialog("请输入买入金额!");	
				}
				
			} else {
				if (spinner_code.getSelectedItemPosition() >= 0&&enableInitCode) {
					request(ACTION_SUBSCRIBE);
				} else {
					showDialog("请选择产品!");
				}
			}
		}
	}

	/**
	 * While enable is false the spinner is made unclickable. On ACTION_UP over the spinner, once
	 * displayItems exists, the placeholder adapter is swapped for the product labels, the prior
	 * position is restored and a selection is recorded. Returns false so the spinner still gets
	 * the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (enable) {
			spinner_code.setClickable(true);
			if(event.getAction() == MotionEvent.ACTION_UP){
				int index = spinner_code.getSelectedItemPosition();
				if (v.getId() == R.id.product_code_spinner && displayItems != null) {
					initAdapter(displayItems);
					spinner_code.setSelection(index);
					enableInitCode = true;
				}
			}
			
		} else {
			spinner_code.setClickable(false);
		}
		return false;
	}

	/**
	 * Each spinner pick refreshes the detail values for that row.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		setUserMoney(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}


	/**
	 * Selecting a list row fills that row's values, syncs the spinner to the same row and marks a
	 * product as chosen before the superclass handles the selection. displayItems must already be
	 * set by a received grid.
	 */
	@Override
	public void onDragableItemSelect(int position) {
		setUserMoney(position);
		initAdapter(displayItems);
		spinner_code.setSelection(position);
		enableInitCode = true;
		super.onDragableItemSelect(position);
	}

	/**
	 * Hides the soft keyboard if a view has focus, then clears header cell widths, returns the
	 * request id to the pool and drops the model.
	 */
	@Override
	public void onRemove() {
		//隐藏键盘
		View view = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();    //获取当前焦点
		if(view != null){
			InputMethodManager imm= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		header.removeItemCellWidth();
		InstanceIdPool.releaseId(this);
		if (model != null) {
			model = null;
		}
	}

}
