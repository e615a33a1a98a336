/*
 * Runs a bank-to-securities transfer form: request asks for the bank list, and receive reads the
 * FieldResponse to post spinner data and to hide each password field the server flags. The
 * transfer and query buttons check the visible inputs, send the bank index and inputs as
 * ctrlid/ctrlvalue pairs, then clear the fields. Picking a different bank shows all fields again
 * and asks for that bank's settings. Error responses go to BankToStockHandler as message 1, and
 * static helpers let outside classes reach the spinner, balance view, notice dialog and instance
 * id. View changes from receive are posted to the view's queue.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.BankToStockCancelListener;
import unnamed.BankToStockConfirmListener;
import unnamed.BankToStockDismissListener;
import unnamed.BankToStockHandler;
import unnamed.BankToStockNoopListener;
import unnamed.BankToStockTextUpdater;
import unnamed.BankToStockUpdateTask;
import unnamed.BankToStockVisibilityUpdater;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FieldResponse;
import unnamed.InstanceIdPool;
import unnamed.FrameParseException;
import unnamed.RequestHandler;

public class DYHBankToStock extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
	/** 银行密码框 */
	private EditText bankPassword;
	/** 交易密码框 */
	private EditText dealPassword;
	/** 可转金额框 */
	private EditText transferMoney;
	/** 查询银行密码框 */
	private EditText queryBankPassword;
	/** 查询交易密码框 */
	private EditText queryDealPassword;
	/** 可转金额 */
	private TextView bankMoneyView;
	/** 回退按钮 */
	private Button backButton;
	/** 转账按钮 */
	private Button transferButton;
	/** 查询按钮 */
	private Button queryButton;
	/** 银行选择下拉框 */
	private Spinner bankSpinner;
	/** 消息处理 */
	private BankToStockHandler handler;
	/** 组件instanceId */
	private int instanceId = -1;
	/** 拉框选择项目 */
	private int selectedPosition = -1;
	/**
	 * Spinner position seen on the previous onItemSelected call; it stays -1 until the first call,
	 * so the first selection sends no request.
	 */
	private int lastPosition = -1;
	
	/**
	 * In receive a set flag bit on 36715, 36716, 36726 or 36727 hides the matching password field,
	 * while 36714's value is used when its flag bit is clear.
	 */
	private static final int[] responseIds = new int[] {
		36714, 			// 可转银行
		36715, 			// 银行密码是否显示
		36716, 			// 交易密码是否显示
		36726, 			// 交易密码1是否显示
		36727			// 交易密码2是否显示
	};
	
	public DYHBankToStock(Context context) {
		super(context);
	}

	public DYHBankToStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int OnNotifyProcess(String strAction) {
		return 0;
	}

	@Override
	public void request() {
		// The answer arrives in receive as a FieldResponse.
		AppServiceFacade.sendRequestTyped(2902, 20000, getInstanceid(), "");			// 可转银行
	}
	
	private void setupSpinner(String[] tmp, Spinner s) {
		// The adapter goes on s, while the selection listener always goes on bankSpinner.
		ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, tmp);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		bankSpinner.setOnItemSelectedListener(this);
	}

	public int getInstanceid() {
		try {
			// Asks the pool for an id on each call and keeps it; if allocation throws, the
			// previous value, -1 at first, is returned.
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e1) {
			e1.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {	
	}

	@Override
	public void parseRuntimeParam(ActionParam actionParam) {	
	}

	@Override
	public void onRemove() {
		// Reaches the focused view through the host activity, since the keyboard is hidden by that
		// view's window token.
		View view = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();	// 关闭输入软键盘
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if (instanceId != -1) {
			InstanceIdPool.findClient(instanceId);
		}
		
		// receive drops an ErrorResponse after removal, because handler is null from this
		// point.
		handler = null;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {	// 返回
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (view == transferButton) {	// 转账
			
			// Each check applies only while its field is visible, since receive hides the fields
			// the server flags; the first empty one shows a dialog and stops the transfer.
			String bankPwd = bankPassword.getText().toString();
			if (bankPassword.getVisibility() == VISIBLE && (bankPwd == null || "".equals(bankPwd))) {
				showMessage(getResources().getString(R.string.wt_bank_password));
				return;
			}
			
			String dealPwd = dealPassword.getText().toString();
			if (dealPassword.getVisibility() == VISIBLE && (dealPwd == null || "".equals(dealPwd))) {
				showMessage(getResources().getString(R.string.wt_deal_password));
				return;
			}
			
			String money = transferMoney.getText().toString();
			if (transferMoney.getVisibility() == VISIBLE && (money == null || "".equals(money))) {
				showMessage(getResources().getString(R.string.wt_transfer_money));
				return;
			}
			
			// requestTransfer reads the fields' text, so it must run before resetInputs(false),
			// which clears the text but leaves every field's visibility as it is.
			selectedPosition = bankSpinner.getSelectedItemPosition();
			requestTransfer();
			resetInputs(false);
		} else if (view == queryButton) {	// 银行查询
			
			String bankpwd = queryBankPassword.getText().toString();
			if (queryBankPassword.getVisibility() == VISIBLE && (bankpwd == null || "".equals(bankpwd))) {
				showMessage(getResources().getString(R.string.wt_bank_password));
				return;
			}
			
			String dealpwd = queryDealPassword.getText().toString();
			if (queryDealPassword.getVisibility() == VISIBLE && (dealpwd == null || "".equals(dealpwd))) {
				showMessage(getResources().getString(R.string.wt_deal_password));
				return;
			}
			
			selectedPosition = bankSpinner.getSelectedItemPosition();
			// Query params start with a newline and use \n separators: ctrlcount=2, the bank index
			// under 36717 and the bank password under 36718; e.g. position 1 sends ctrlvalue_0=1.
			String params = "\nctrlcount=2\nctrlid_0=36717\nctrlvalue_0=" + selectedPosition + "\nctrlid_1=36718\nctrlvalue_1="
			+ bankpwd;
			AppServiceFacade.sendRequestAuto(2902, 20003, instanceId, params);
			resetInputs(false);
		}
	}
	
	/**
	 * 请求转账需要的数据
	 */
	private String buildTransferParams() {
		// 请求参数
		StringBuilder sb = new StringBuilder();
		// Joins four ctrlid/ctrlvalue pairs with \r\n: 36717 bank index, 36718 bank password,
		// 36719 trading password and 36725 amount; e.g. amount 500 ends the string with
		// ctrlvalue_3=500. The text is read at call time.
		sb.append("ctrlcount=4")
		.append("\r\n")
		.append("ctrlid_0=")
		.append(36717)
		.append("\r\n")
		.append("ctrlvalue_0=")
		.append(selectedPosition)
		.append("\r\n")
		.append("ctrlid_1=")
		.append(36718)
		.append("\r\n")
		.append("ctrlvalue_1=")
		.append(bankPassword.getText().toString())
		.append("\r\n")
		.append("ctrlid_2=")
		.append(36719)
		.append("\r\n")
		.append("ctrlvalue_2=")
		.append(dealPassword.getText().toString())
		.append("\r\n")
		.append("ctrlid_3=")
		.append(36725)
		.append("\r\n")
		.append("ctrlvalue_3=")
		.append(transferMoney.getText().toString());
		return sb.toString();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		transferButton = (Button) findViewById(R.id.button_transfer);
		transferButton.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.button_query);
		queryButton.setOnClickListener(this);
		bankSpinner = (Spinner) findViewById(R.id.bank_row);
		
		bankPassword = (EditText) findViewById(R.id.bank_password);
		dealPassword = (EditText) findViewById(R.id.deal_password);
		transferMoney = (EditText) findViewById(R.id.transfer_money);
		
		queryBankPassword = (EditText) findViewById(R.id.bank_password1);
		queryDealPassword = (EditText) findViewById(R.id.bank_password2);
		
		bankMoneyView = (TextView) findViewById(R.id.bank_money_value);
		
		handler = new BankToStockHandler(this, null);
	}

	@Override
	public void onPageFinishInflate() {	
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The spinner's own selected position is read instead of the callback's position argument.
		selectedPosition = bankSpinner.getSelectedItemPosition();
		// A request goes out only when both positions are set and differ, e.g. last 0 and new 2
		// sends ctrlvalue_0=2. All fields are first shown and cleared, so the reply can hide the
		// ones the new bank does not need.
		if (selectedPosition != -1 && lastPosition != -1 && lastPosition != selectedPosition) {
			resetInputs(true);
			String params = "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0=" + selectedPosition;
			AppServiceFacade.sendRequestAuto(2902, 20021, instanceId, params);
		}
		lastPosition = selectedPosition;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {		
	}
	
	/**
	 * 转账请求
	 */
	public void requestTransfer() {
		// Sends under the stored instanceId, so an id must already have been taken, as request
		// does.
		AppServiceFacade.sendRequestAuto(2902, 20001, instanceId, buildTransferParams());
	}

	/**
	 * 重置输入
	 */
	private void resetInputs(boolean shouldShow) {
		// true makes all four password fields visible again; the amount field and balance text are
		// only cleared.
		if (shouldShow) {
			bankPassword.setVisibility(VISIBLE);;
			dealPassword.setVisibility(VISIBLE);
			queryBankPassword.setVisibility(VISIBLE);
			queryDealPassword.setVisibility(VISIBLE);
		}
		bankPassword.setText("");
		dealPassword.setText("");
		queryBankPassword.setText("");
		queryDealPassword.setText("");
		transferMoney.setText("");
		bankMoneyView.setText("");
	}
	
	/**
	 * 显示提示框
	 * @param msg 提示内容
	 */
	private void showMessage(String msg) {
		// A null or empty message shows no dialog.
		if (msg == null || "".equals(msg)) {
			return;
		}
		new AlertDialog.Builder(getContext())
		.setTitle("提示：")
		.setMessage(msg)
		.setPositiveButton("确定", new BankToStockNoopListener(this))
		.create()
		.show();
	}
	
	@Override
	public void receive(BaseDecoder baseDecoder) {
		if (baseDecoder instanceof FieldResponse) {
			FieldResponse mPacket = (FieldResponse) baseDecoder;
			int responseIdLength = responseIds.length;
			int mPicInt = 0;
			for (int i = 0; i < responseIdLength; i++) {
				// A set 0x8000000 bit hides the matching password field; an id with the bit set
				// and no case in the switch is passed over.
				boolean isNeedVerify = (0x8000000 == (mPacket.getFieldFlags(responseIds[i]) & 0x8000000));
				if (isNeedVerify) {
					switch (responseIds[i]) {
					case 36715:
						postSetVisibility(bankPassword, View.GONE);
						break;
					case 36716:
						postSetVisibility(dealPassword, View.GONE);
						break;
					case 36726:
						postSetVisibility(queryBankPassword, View.GONE);
						break;
					case 36727:
						postSetVisibility(queryDealPassword, View.GONE);
						break;
					}
				} else {
					// The value is split on \n and used only when a second part exists that is
					// neither empty nor the text null; 36714 posts the whole array, while the
					// 36728 case posts only the second part.
					String tempsv = mPacket.getFieldValue(responseIds[i]);
					if (tempsv != null) {
						String[] temp = tempsv.split("\n");
						if (temp.length > 1 && temp[1] != null && !"".equals(temp[1]) && !"null".equals(temp[1])) {
							mPicInt = responseIds[i];
							switch (mPicInt) {
							case 36714:
								post(new BankToStockUpdateTask(this, temp));
								break;
							case 36728:
								post(new BankToStockTextUpdater(this, temp[1]));
								break;
							}
						}
					}
				}
			}
			
		} else if (baseDecoder instanceof ErrorResponse) {
			ErrorResponse error = (ErrorResponse) baseDecoder;
			Message msg = new Message();
			error.getCode();
			msg.what = 1;
			// The error object rides along as msg.obj with what set to 1.
			msg.obj = error;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * 在ui线程内更新view的可见状态
	 * @param view view
	 * @param visibility 可见性值
	 */
	private void postSetVisibility(final View view, final int visibility) {
		// View.post makes the change on the UI thread, whatever thread receive runs on.
		post(new BankToStockVisibilityUpdater(this, view, visibility));
	}
	
	/**
	 * 弹出错误信息
	 */
	private void showNotice(ErrorResponse error) {
		if (error != null) {
			String noticetitle = error.getTitle();
			String noticeinfo = error.getMessage();
			String mAlertTitle = "提示:";
			// No message means no dialog; a missing title falls back to 提示:.
			if (noticeinfo == null) {
				return;
			}
			if (noticetitle != null) {
				mAlertTitle = noticetitle;
			}
			AlertDialog exitNotice = null;
			int nID = error.getCode();
			// Code 3045 gets a two-button dialog titled with revise_notice, ignoring the server
			// title; any other code gets one button and the server title.
			if (nID == 3045) {
				exitNotice = new AlertDialog.Builder(this.getContext())
				.setTitle(getResources().getString(R.string.revise_notice)).setMessage(noticeinfo)
				.setPositiveButton(getResources().getString(R.string.button_ok), new BankToStockConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.button_cancel), new BankToStockDismissListener(this))
				.create();
			} else {
				exitNotice = new AlertDialog.Builder(this.getContext()).setTitle(mAlertTitle).setMessage(noticeinfo)
				.setNegativeButton(getResources().getString(R.string.label_ok_key),new BankToStockCancelListener(this)).create();
			}
			exitNotice.show();
		}
	}
	
	/**
	 * These static helpers expose private fields and methods to outside classes without checks.
	 */
	public static Spinner getBankSpinner(DYHBankToStock component) {
		return component.bankSpinner;
	}
	
	public static void setupSpinnerOf(DYHBankToStock component, String[] tmp, Spinner s) {
		component.setupSpinner(tmp, s);
	}
	

	public static TextView getBankMoneyView(DYHBankToStock component) {
		return component.bankMoneyView;
	}
	
	public static void showNoticeOf(DYHBankToStock component,
			ErrorResponse error) {
		component.showNotice(error);
		
	}

	public static int getInstanceIdOf(DYHBankToStock component) {
		return component.instanceId;
	}
}
