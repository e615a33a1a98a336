/*
 * A LinearLayout screen for redeeming fund shares: it loads the redeemable holdings into a table,
 * shows details for one chosen fund and sends the redemption order. After inflation, initViews
 * wires the views, the message handler and the custom share keyboard. request() either starts the
 * login path or asks the server for the page. Every server reply arrives in receive(), which does
 * not update views itself but forwards the reply to the handler as a Message. The table reply
 * rebuilds shuhuiModels, fundNames and fundCodes. Choosing a row sets selectData and asks for that
 * fund's details, and the redeem button validates the share text before sending an order built
 * from selectData, the share and put_off_state.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHolder;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.AppUtils;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FieldResponse;
import unnamed.FrameParseException;
import unnamed.FundChoiceDialogTask;
import unnamed.FundChoiceListener;
import unnamed.FundInfo;
import unnamed.FundItemHolder2;
import unnamed.GridDataPacket;
import unnamed.HideKeyboardTask2;
import unnamed.InstanceIdPool;
import unnamed.ProcessNotifier;
import unnamed.RepurchaseConfirmTask2;
import unnamed.RepurchaseMessageHandler;
import unnamed.RequestHandler;
import unnamed.ShowToastTask;
import unnamed.StockInputMethod;
import unnamed.UpdateAction;

public class KFSJJjjsh extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, ComponentLifecycle, RequestHandler, ProcessNotifier {
	// 基金赎回的框架id、页面id
	public static final int SHUHUI_FRAME_ID = 2604;
	/**
	 * Every sendRequestAuto and sendRequestTyped call in this class pairs SHUHUI_FRAME_ID with
	 * this page id.
	 */
	public static final int SHUHUI_PAGE_ID = 2027;

	/**
	 * Message code sent to the handler when an error reply carries code 3004.
	 */
	public static final int CLEAR_DATA = 5;

	// 基金代码的请求串（查询其余数据）
	public static final String CODE_REQUEST = "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=";
	// 赎回请求串的各段
	public static final String BUTTON_REQUEST_1 = "reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0=";
	/**
	 * The three parts wrap the selected fund's code, the share text and put_off_state. For share
	 * "100" with put_off_state 1, the request ends
	 * "\nctrlid_1=36677\nctrlvalue_1=100\nctrlid_2=36687\nctrlvalue_2=1".
	 */
	public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36677\nctrlvalue_1=";
	public static final String BUTTON_REQUEST_3 = "\nctrlid_2=36687\nctrlvalue_2=";

	/**
	 * Message.what codes for the handler: receive() sends UPDATE_TABLE_DATA and UPDATE_CTRL_DATA,
	 * and requestLogin() sends HANDLER_LOGIN_FIRST.
	 */
	public static final int UPDATE_TABLE_DATA = 1;
	public static final int UPDATE_CTRL_DATA = 2;
	public static final int UPDATE_TEXT_DATA = 3;
	public static final int HANDLER_LOGIN_FIRST = 4;

	// 表格中显示的列id
	private final int[] COLUMNS = new int[] { 2607, 2606, 2616, 2626, 2618, 2273, 2125, 2147 };

	private KFSJJList lv_shuhui; // 可赎回基金的Table
	private Button btn_shuhui; // 赎回按钮
	private Button btnNavi = null;// 返回按钮
	private EditText shuhuiInput; // 赎回份额的输入框

	private Button fundNameButton; // 赎回基金的名称显示按钮
	private TextView fund_code_tv; // 赎回基金的代码
	private TextView fund_value_tv; // 基金的净值
	private TextView available_amount_tv; // 可赎回份额
	private TextView fund_state_tv; // 基金的状态
	private TextView checkbox_tv; // 是否顺延赎回按钮的TextView，用于点击事件
	private CheckBox put_off; // 是否顺延赎回按钮的CheckBox

	/**
	 * receive() and requestLogin() post Messages here instead of touching views directly.
	 */
	private RepurchaseMessageHandler handler;
	private String title, message;

	/**
	 * FundInfo objects in table-row order, rebuilt on every table reply; notifySelectStock indexes
	 * into it by row.
	 */
	private List shuhuiModels = null;
	private FundInfo selectData; // 当前选中的数据
	/**
	 * Only onCheckedChanged writes this, so the value sent in the redemption request always
	 * matches the checkbox.
	 */
	private int put_off_state = 0; // 默认为0，不顺延赎回，选中则为1
	
	/**
	 * Passed to lv_shuhui.setTableStyle together with 1000 in initViews.
	 */
	private int	tablestyle = 1; // 页面table风格样式  
	
	/**
	 * Overwritten by every generateRequestId call, so it holds the id of the most recent request;
	 * receive() looks it up in InstanceIdPool.
	 */
	private int requestId;
	/**
	 * Parallel to the table rows: each table reply resizes both arrays to the row count.
	 * showFundNameDialog treats a null or empty fundNames as "no holdings".
	 */
	private String[] fundNames;
	private String[] fundCodes;
	/**
	 * Set when a fund code passed at startup matches a table row, and also read and written
	 * through the static accessors.
	 */
	private int selectIndex = 0;
	private FundChoiceListener dataRequester;
	private ArrayList helperList; // 键盘数据集合
	/**
	 * Non-null only after parseRuntimeParam receives a String; every later table reply then
	 * requests that fund's details and preselects its row.
	 */
	private String stockCodeFromMinuteGraph = null;

	public KFSJJjjsh(Context context) {
		super(context);
	}

	public KFSJJjjsh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from onFinishInflate, so the child views exist. setupInputHelpers comes last because it
	 * needs shuhuiInput already assigned.
	 */
	private void initViews() {
		handler = new RepurchaseMessageHandler(this);
		lv_shuhui = (KFSJJList) findViewById(R.id.kfsjj_list);
		lv_shuhui.setTableStyle(1000,tablestyle);
		btnNavi = (Button) findViewById(R.id.btnBack);
		btnNavi.setOnClickListener(this);
		btn_shuhui = (Button) findViewById(R.id.btn_shuhui);
		btn_shuhui.setOnClickListener(this);

		put_off = (CheckBox) findViewById(R.id.put_off);
		put_off.setOnCheckedChangeListener(this);
		shuhuiInput = (EditText) findViewById(R.id.shuhui_fene_content_et);
		shuhuiInput.setOnFocusChangeListener(this);
		shuhuiInput.setOnClickListener(this);
		// With system input disabled on this field, the StockInputMethod built in
		// setupInputHelpers is its input method.
		AppUtils.disableSoftInput(new EditText[] { shuhuiInput });// 禁用输入法
		fundNameButton = (Button) findViewById(R.id.fund_name_content_tv);
		fundNameButton.setOnClickListener(this);
		fund_code_tv = (TextView) findViewById(R.id.fund_code_value);
		fund_value_tv = (TextView) findViewById(R.id.fund_value_value);
		available_amount_tv = (TextView) findViewById(R.id.available_amount_value);
		fund_state_tv = (TextView) findViewById(R.id.fund_state_value);
		checkbox_tv = (TextView) findViewById(R.id.checkbox_textview);
		checkbox_tv.setOnClickListener(this);

		dataRequester = new FundChoiceListener(this, 1);
		setupInputHelpers();
	}

	/**
	 * Copies fields of a detail reply into the detail views, keyed by field id: 36676 to the code
	 * view, 36679 to available shares, 36680 to net value, 36681 to state and 36686 to the name
	 * button. A null reply leaves every view unchanged.
	 */
	private void updateFundInfo(FieldResponse fundInfo) {
		if (fundInfo == null) {
			return;
		}
		String fundCode = fundInfo.getFieldValue(36676).trim();
		if (fundCode != null) {
			fund_code_tv.setText(fundCode);
		}
		String fundName = fundInfo.getFieldValue(36677).trim();
		if (fundName != null && !fundName.equals("")) {
			if ("null".equals(fundName)) {
			}
		}
		String temp5 = fundInfo.getFieldValue(36679).trim(); // 可赎回份额
		if (temp5 != null) {
			available_amount_tv.setText(temp5);
		}
		String temp6 = fundInfo.getFieldValue(36680).trim(); // 基金净值
		if (temp6 != null) {
			fund_value_tv.setText(temp6);
		}
		String fund_state = fundInfo.getFieldValue(36681).trim(); // fund_state为基金的状态
		if (fund_state != null) {
			fund_state_tv.setText(fund_state);
		}
		String supportPutOff = fundInfo.getFieldValue(36687).trim();
		if (supportPutOff != null) {
		}
		// Overwrites the label set on the name button by updateShuhuiTable or notifySelectStock.
		String name = fundInfo.getFieldValue(36686).trim(); // 基金名称
		if (name != null) {
			fundNameButton.setText(name);
		}
	}

	/**
	 * 更新列表
	 * 
	 * @param shuhuiData
	 */
	private void updateShuhuiTable(GridDataPacket shuhuiData) {
		// Works in two passes. It first copies the wanted columns into a row-by-column grid of
		// text and colors, then turns each grid row into a FundInfo.
		if (shuhuiData instanceof GridDataPacket) {
			GridDataPacket packet = (GridDataPacket) shuhuiData;
			String[][] datas;
			int[][] colors;
			int rowlen = packet.getRowCount();
			int collen = COLUMNS.length;
			datas = new String[rowlen][collen];
			colors = new int[rowlen][collen];
			// If a column lacks either text or colors, it is skipped, so its cells stay null and
			// its colors stay 0. Empty cells become "--", for example ["", "1.02"] becomes ["--",
			// "1.02"].
			for (int i = 0; i < collen; i++) {
				int id = COLUMNS[i];
				String[] colText = packet.getData(id);
				int[] colColors = packet.getColors(id);
				if (null == colText || null == colColors) {
					continue;
				}
				for (int j = 0; j < rowlen; j++) {
				    if("".equals(colText[j])){
				        datas[j][i] = "--";
				    }else{
				        datas[j][i] = colText[j];
				    }
					colors[j][i] = colColors[j];
				}
			}
			
			// The same list is reused and cleared so that rows from an older reply do not remain.
			if (shuhuiModels == null) {
				shuhuiModels = new ArrayList();
			}
			shuhuiModels.clear();
			
			// These arrays are recreated whenever the row count changes, so they always match the
			// length of the current packet.
			if (fundNames == null || fundNames.length != rowlen) {
				fundNames = new String[rowlen];
			}
			if (fundCodes == null || fundCodes.length != rowlen) {
				fundCodes = new String[rowlen];
			}
			// Each row is mapped by column id: 2607 goes to setFundCode and fundNames[i], and 2606
			// goes to setFundName and fundCodes[i]. These arrays feed the fund choice dialog
			// through the static accessors.
			for (int i = 0; i < rowlen; i++) {
				FundInfo fundInfo = new FundInfo(this);
				for (int j = 0; j < collen; j++) {
					if (2607 == COLUMNS[j]) {
						fundInfo.setFundCode(datas[i][j]);
						fundNames[i] = datas[i][j];
					} else if (2606 == COLUMNS[j]) {
						fundInfo.setFundName(datas[i][j]);
						fundCodes[i] = datas[i][j];
					} else if (2616 == COLUMNS[j]) {
						fundInfo.setPrice(datas[i][j]);
					} else if (2626 == COLUMNS[j]) {
						fundInfo.setAmount(datas[i][j]);
					} else if (2618 == COLUMNS[j]) {
						fundInfo.setAvailable(datas[i][j]);
					} else if (2273 == COLUMNS[j]) {
						fundInfo.setProfit(datas[i][j]);
					} else if (2125 == COLUMNS[j]) {
						fundInfo.setCost(datas[i][j]);
					}else if(2147 == COLUMNS[j]){
					    fundInfo.setDate(datas[i][j]);
					}
				}
				shuhuiModels.add(fundInfo);
			}
			lv_shuhui.setShuHuiDataModel(shuhuiModels);
			
			// Keeps the chosen fund's label when there is one. Otherwise, rows prompt "请选择基金", and
			// zero rows, which leave fundNames as a zero-length array, fall through to "没有可赎回基金".
			if (selectData != null) {
				fundNameButton.setText(FundInfo.fundCodeOf(selectData));
			} else {
				if (fundNames != null && fundNames.length != 0) {
					fundNameButton.setText("请选择基金");
				} else if (shuhuiModels.size() == 0) {
					fundNameButton.setText("没有可赎回基金");// 已经没有可赎回的基金
				}
			}
			
			// The first row whose fundNameOf equals the passed code becomes the selection. If
			// nothing matches, selectData and selectIndex stay as they were, but the detail
			// request is still sent.
			if(stockCodeFromMinuteGraph != null){
				// 有传入的基金代码时，请求该基金的详细信息
				requestId = generateRequestId();
				AppServiceFacade.sendRequestAuto(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, requestId, CODE_REQUEST+stockCodeFromMinuteGraph);
				
				for (int i = 0; i < rowlen; i++) {
					// 查询基金代码，赋值给fundname
					FundInfo fundInfo = (FundInfo)shuhuiModels.get(i);
					if(stockCodeFromMinuteGraph.equals(FundInfo.fundNameOf(fundInfo))){
						// 找到对应基金，记录为当前选中项
						selectData = fundInfo;
						selectIndex = i;
						break;
					}
				}
			}
			
		}
	}

	/**
	 * Builds one wrapper that pairs shuhuiInput with its StockInputMethod at position 1. The list
	 * is cleared first, so repeated calls do not add duplicates.
	 */
	private void setupInputHelpers() {
		if (helperList == null) {
			helperList = new ArrayList();
		}
		helperList.clear();
		StockInputMethod helper;
		// 赎回份额
		helper = new StockInputMethod(getContext(), 1);
		helper.startInputFor(shuhuiInput);
		FundItemHolder2 shuhuiFenEWrapper = new FundItemHolder2(this, null);
		shuhuiFenEWrapper.view = shuhuiInput;
		shuhuiFenEWrapper.item = helper;
		shuhuiFenEWrapper.position = 1;
		helperList.add(shuhuiFenEWrapper);
	}

	/**
	 * Opens the keyboard only when it is not already showing.
	 */
	private void showKeyboard(StockInputMethod helper) {
		if (!helper.isShowing()) {
			helper.showWindow(true, getContext());
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @return 键盘原先是否显示
	 */
	private boolean hideKeyboardIfShown(StockInputMethod helper) {
		// handleFocusedInput and checkForSoftKeyBoards use the return value to tell whether a
		// keyboard was actually closed.
		boolean visible = false;
		if (helper.isShowing()) {
			helper.hideWindowInternal();

			visible = true;
		}
		return visible;
	}

	/**
	 * 隐藏所有键盘
	 */
	private void hideAllKeyboards() {
		// Both hides and dismisses each keyboard. It runs on the back button and in onBackground.
		if (helperList != null && helperList.size() > 0) {
			for (int i = 0; i < helperList.size(); i++) {
				FundItemHolder2 helperWrapper = (FundItemHolder2) helperList.get(i);
				if (helperWrapper != null) {
					StockInputMethod helper = helperWrapper.item;
					if (helper != null) {
						helper.hideWindowInternal();
						helper.dismissWindow();
					}
				}
			}
		}
	}

	/**
	 * 切换键盘
	 * 
	 * @param v
	 *            v是切出的编辑控件
	 * 
	 * @return 返回键盘的位置
	 */
	private int handleFocusedInput(View v) {
		int keyboardPosition = -1; // 隐藏的当前位置
		if (helperList != null && helperList.size() > 0) {
			for (int i = 0; i < helperList.size(); i++) {
				FundItemHolder2 helperWrapper = (FundItemHolder2) helperList.get(i);
				if (helperWrapper != null) {
					StockInputMethod helper = helperWrapper.item;
					if (helper != null) {
						if (helperWrapper.view == v) {
							post(new HideKeyboardTask2(this, v));
							showKeyboard(helper);
							// 低版本系统上不弹出系统输入法
							if (Build.VERSION.SDK_INT < 14) {
								if (v instanceof AutoCompleteTextView) {
									((AutoCompleteTextView) v)
											.setRawInputType(0);
								} else if (v instanceof EditText) {
									((EditText) v)
											.setRawInputType(0);
								}
							}
						} else {
							if (hideKeyboardIfShown(helper)) {
								keyboardPosition = helperWrapper.position;
							}
						}
					}
				}
			}
		}
		return keyboardPosition;
	}

	/**
	 * Allocates an id for this view from InstanceIdPool. If FrameParseException is thrown, the
	 * stack trace is printed and -1 is used. The result is stored in requestId as well as
	 * returned.
	 */
	private int generateRequestId() {
		int id = -1;
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {

			e.printStackTrace();
		}
		requestId = id;
		return id;
	}

	/**
	 * Tells the handler to start login first, then registers a hidden UpdateAction(0, 2602) with
	 * AppServiceFacade.
	 */
	private void requestLogin() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		UpdateAction component = new UpdateAction(0, 2602);
		component.setVisible(false);
		AppServiceFacade.registerCallback(component);
		
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onForeground() {
		// Paired with onBackground, which removes this row-click listener again and closes the
		// keyboards.
		lv_shuhui.addItemClickStockSelectListner(this);
	}

	@Override
	public void onBackground() {
		this.hideAllKeyboards();
		lv_shuhui.removeItemClickStockSelectListner(this);
	}

	@Override
	public void onRemove() {
		// Frees the id pool entry that generateRequestId allocated for this instance.
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnBack:
			hideAllKeyboards();
			
			ExitAction component = new ExitAction(1);
			
			AppServiceFacade.registerCallback(component);
			break;
		case R.id.fund_name_content_tv:
			showFundNameDialog();
			break;
		case R.id.btn_shuhui:
			// 检查软键盘是否显示,如果显示,则隐藏
			handleFocusedInput(v);
			if (selectData == null) {
				Toast.makeText(getContext(), "请选择基金", 3000).show();
				return;
			}

			String fen_e = shuhuiInput.getText().toString();// 赎回份额
			// Rejects empty input and exactly "0" before the dot check runs.
			if (fen_e == null || fen_e.equals("") || fen_e.equals("0")) {
				Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_shuhui_money), 4000).show();
				return;
			} else {
				boolean isRight =  false;
				int dotCount = 0;
				StringBuffer showBuffer_imputPrice = new StringBuffer();// 错误提示的stringBffer
				// Checks only the dots. ".5" fails at index 0 with notice1, "1.2.3" fails at the
				// second dot with notice2, and "12.5" passes.
				for(int i=0;i<fen_e.length();i++){
					if(fen_e.charAt(i)=='.'){
						if(i==0){
							showBuffer_imputPrice.append(getResources().getString(R.string.weituo_price_notice1));
							isRight = true;
							break;
						}
						
						
						if(++dotCount>1){
							showBuffer_imputPrice.append(getResources().getString(R.string.weituo_price_notice2));
							isRight = true;
							break;
						}
					}
				}
				if(isRight){
					Toast.makeText(getContext(),showBuffer_imputPrice.toString(), 4000).show();
					return;
				}
			}

			// 其中请求包含了请求类型（委托，撤单等）以及请求的参数
			StringBuffer request = new StringBuffer(BUTTON_REQUEST_1);
			// Uses fundNameOf on the selected FundInfo as the first control value, then the share
			// text, then 0 or 1 for put_off_state.
			request.append(FundInfo.fundNameOf(selectData))
					.append(BUTTON_REQUEST_2).append(fen_e)
					.append(BUTTON_REQUEST_3).append(put_off_state);
			requestId = generateRequestId();
			AppServiceFacade.sendRequestAuto(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, requestId, request
					.toString());
			break;

		case R.id.shuhui_fene_content_et:
			handleFocusedInput(v);
			break;
			
		case R.id.checkbox_textview: // 点击文字切换顺延赎回
			// Toggles through setChecked instead of assigning put_off_state, so onCheckedChanged
			// stays the one place that updates the state.
			if (put_off_state == 0) {
				put_off.setChecked(true);
			} else if (put_off_state == 1) {
				put_off.setChecked(false);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void parseRuntimeParam(ActionParam mJsonObject) {
		// A non-String value is ignored and keeps any code stored earlier.
		if (mJsonObject.getValue() instanceof String) {
			stockCodeFromMinuteGraph = (String) mJsonObject.getValue();
		}
	}

	@Override
	public void request() {
		// When isRetryEnabled is false, it goes through the login path. Otherwise it sends an
		// empty typed request, whose table reply arrives in receive().
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			requestLogin();
		} else {
			requestId = generateRequestId();
			AppServiceFacade.sendRequestTyped(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, requestId, "");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {

			handleFocusedInput(v);
		}
	}

	/**
	 * Hides the first open keyboard it finds and returns true at once. It returns false when none
	 * is open. helperList must already exist, which initViews ensures.
	 */
	public boolean checkForSoftKeyBoards() {
		boolean isSoftPanelShaow = false;
		for (int i = 0; i < helperList.size(); i++) {
			FundItemHolder2 helperWrapper = (FundItemHolder2) helperList.get(i);
			if (helperWrapper != null) {
				StockInputMethod helper = helperWrapper.item;
				if (helper != null) {

					isSoftPanelShaow = hideKeyboardIfShown(helper);

					if (isSoftPanelShaow) {
						return true;
					}
				}
			}
		}

		return isSoftPanelShaow;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press that closed a keyboard is consumed. Otherwise the key goes to the default
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (checkForSoftKeyBoards()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
 
		// The child views are wired before the superclass call.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void receive(BaseDecoder data) {
		Message msg;
		InstanceIdPool.findClient(this.requestId);
		if (data instanceof ErrorResponse) {
			ErrorResponse error = (ErrorResponse) data;
			ErrorResponse dialogMessage = error;
			message = dialogMessage.getMessage();
			title = dialogMessage.getTitle();
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {
				// 基金赎回 单据查询无数据
				post(new ShowToastTask(this));
			} else if (title == null || "".equals(title)) {

			} else {
				showDialog(title, message, getContext());
			}
			if (3004 == error.getCode()) {
				msg = new Message();
				msg.what = CLEAR_DATA;
				handler.sendMessage(msg);
			}
		} else if (data instanceof FieldResponse) {
			FieldResponse fundInfo = (FieldResponse) data;
			msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = fundInfo;
			handler.sendMessage(msg);
		} else if (data instanceof GridDataPacket) {
			GridDataPacket shuhuiData = (GridDataPacket) data;
			msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = shuhuiData;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void requestHelp(BaseDecoder data) {
	}

	@Override
	public void notifySelectStock(int index) {
		// 选中要赎回的基金
		selectData = (FundInfo) shuhuiModels.get(index);
		String selectCode = selectData.getFundName();
		requestId = generateRequestId();
		AppServiceFacade.sendRequestAuto(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, requestId, CODE_REQUEST+selectCode);
		
		fundNameButton.setText(selectData.getFundName());
	}

	@Override
	public void notifyDialogClick(boolean iscomform, int commId) {
	}

	/**
	 * 弹出小弹框
	 * @param dialoghead
	 * @param dlg_Msg
	 * @param context
	 */
	public void showDialog(String dialoghead, String dlg_Msg, Context context) {
		// post() queues the task on the view's UI thread, so the dialog can be opened from any
		// caller.
		post(new RepurchaseConfirmTask2(this, dialoghead, dlg_Msg));
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			put_off_state = 1; // checkbox选中为1
		} else {
			put_off_state = 0; // checkbox未选中为0
		}
	}

	// 选择基金的弹框
	public void showFundNameDialog(){
		// Before the first table reply fundNames is null, and after an empty one its length is 0;
		// both cases show a toast.
		if (fundNames == null || fundNames.length == 0) {
			Toast.makeText(getContext(), "无持仓基金", 3000).show();
			return;
		}
		
		post(new FundChoiceDialogTask(this));
	}

	public int OnNotifyProcess(String msg) {
		return 0;
	}

	/**
	 * These public static accessors let code holding an instance read or change its private state
	 * and call its private update methods.
	 */
	public static int getRequestId(KFSJJjjsh self) {
		return self.generateRequestId();
	}

	public static String[] getFundNames(KFSJJjjsh self) {
		return self.fundNames;
	}

	public static String[] getFundCodes(KFSJJjjsh self) {
		return self.fundCodes;
	}

	public static int getSelectedIndex(KFSJJjjsh self) {
		return self.selectIndex;
	}

	/**
	 * Returns the value it stored, so a call can be used inside an expression.
	 */
	public static int setSelectedIndex(KFSJJjjsh self, int value) {
		self.selectIndex = value;
		return value;
	}

	public static FundChoiceListener getDataRequester(KFSJJjjsh self) {
		return self.dataRequester;
	}

	public static Button getFundNameButton(KFSJJjjsh self) {
		return self.fundNameButton;
	}

	public static FundInfo setSelectedItem(KFSJJjjsh self, FundInfo value) {
		self.selectData = value;
		return value;
	}

	public static List getShuhuiModels(KFSJJjjsh self) {
		return self.shuhuiModels;
	}

	public static void applyShuhuiTable(KFSJJjjsh self, GridDataPacket arg0) {
		self.updateShuhuiTable(arg0);
	}

	public static void applyFundInfo(KFSJJjjsh self, FieldResponse arg0) {
		self.updateFundInfo(arg0);
	}

	public static EditText getShuhuiInput(KFSJJjjsh self) {
		return self.shuhuiInput;
	}

	public static TextView getFundCodeView(KFSJJjjsh self) {
		return self.fund_code_tv;
	}

	public static TextView getFundValueView(KFSJJjjsh self) {
		return self.fund_value_tv;
	}

	public static TextView getAvailableAmountView(KFSJJjjsh self) {
		return self.available_amount_tv;
	}

	public static TextView getFundStateView(KFSJJjjsh self) {
		return self.fund_state_tv;
	}

	public static CheckBox getPutOffCheckBox(KFSJJjjsh self) {
		return self.put_off;
	}

	public static String getMessage(KFSJJjjsh self) {
		return self.message;
	}
}
