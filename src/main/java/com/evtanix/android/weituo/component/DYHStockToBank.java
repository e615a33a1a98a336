/*
 * Shows a bank-transfer form: request() allocates an instance id and sends the first query, and
 * receive() reads the reply fields to fill the bank spinner and hide any password input the server
 * flags. Picking a different bank clears the inputs and sends a new query for that spinner index.
 * The transfer button checks that each visible input is non-empty, then sends the index, both
 * passwords and the amount. Error replies go to resultHandler as message what=1, and UI changes
 * from receive() are posted so they run on the view's thread.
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

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.DyhStockToBankCancelListener;
import unnamed.DyhStockToBankConfirmListener;
import unnamed.DyhStockToBankDismissListener;
import unnamed.DyhStockToBankHandler;
import unnamed.DyhStockToBankLoadRunnable;
import unnamed.DyhStockToBankNoopListener;
import unnamed.DyhStockToBankVisibilityRunnable;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FieldResponse;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;

/**
 * 质押股转银入口
 * 
 */
public class DYHStockToBank extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
	// 质押股转银返回数据中需要解析的控件id
	private static final int ctrlIds[] = new int[] { 36714, // 下拉选职的id
			36715, // 银行密码控件id
			36716 // 交易密码控件id
	};

	/**
	 * Stays -1 until request() runs getInstanceid(); the bank-change query and the transfer
	 * request both send this stored value.
	 */
	private int instanceId = -1; // 实例化编号
	/**
	 * Together with lastPosition, this lets onItemSelected ignore the first selection after
	 * layout, when lastPosition is still -1.
	 */
	private int currentPosition = -1; // 当前选择的Spinner节点
	private int lastPosition = -1; // 上一选择的Spinner节点

	// ui 控件
	private Spinner bankSpinner;
	private EditText bankPasswordEdit;
	private EditText dealPasswordEdit;
	private EditText transferMoneyEdit;
	private Button backButton, transferButton;

	/**
	 * Created in onFinishInflate and set to null in onRemove; receive() checks for null before
	 * sending to it.
	 */
	private DyhStockToBankHandler resultHandler;

	public DYHStockToBank(Context context) {
		super(context);
	}

	public DYHStockToBank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int OnNotifyProcess(String infomation) {
		return 0;
	}

	/**
	 * Asks InstanceIdPool for a new id on each call and stores it; if allocation throws, the stack
	 * trace is printed and the previous value is returned, which is -1 at first.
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

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (v == this.transferButton) {
			// 提交按键
			String bankPassword = this.bankPasswordEdit.getText().toString();
			// Only visible fields are checked, so a password input hidden by receive() may stay
			// empty; the first empty visible field shows its prompt and stops the submit.
			if (this.bankPasswordEdit.getVisibility() == View.VISIBLE
					&& (bankPassword == null || "".equals(bankPassword))) {
				showMessage(getResources().getString(R.string.wt_bank_password));
				return;
			}
			String dealPassword = this.dealPasswordEdit.getText().toString();
			if (this.dealPasswordEdit.getVisibility() == View.VISIBLE
					&& (dealPassword == null || "".equals(dealPassword))) {
				showMessage(getResources().getString(R.string.wt_deal_password));
				return;
			}
			String transferMoney = this.transferMoneyEdit.getText().toString();
			if (this.transferMoneyEdit.getVisibility() == View.VISIBLE
					&& (transferMoney == null || "".equals(transferMoney))) {
				showMessage(getResources().getString(R.string.wt_transfer_money));
				return;
			}
			// The spinner position itself, not the bank text, is sent as the bank choice; see
			// buildTransferParams.
			sendBankTransfer(this.bankSpinner.getSelectedItemPosition());
			// Clears all three inputs but leaves their visibility unchanged, so hidden password
			// inputs stay hidden.
			resetInputs(false);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// All views are looked up here, so every other method assumes inflation has finished and
		// that the layout contains these ids.
		this.backButton = (Button) findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this);

		this.transferButton = (Button) findViewById(R.id.button_transfer);
		this.transferButton.setOnClickListener(this);

		this.bankSpinner = (Spinner) findViewById(R.id.bank_row);
		this.bankSpinner.setOnItemSelectedListener(this);

		this.bankPasswordEdit = (EditText) findViewById(R.id.bank_password);
		this.dealPasswordEdit = (EditText) findViewById(R.id.deal_password);
		this.transferMoneyEdit = (EditText) findViewById(R.id.transfer_money);

		this.resultHandler = new DyhStockToBankHandler(this);
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: lastPosition is 0 and the user picks index 2, so the inputs are reset and a
		// query is sent with value 2. Picking 2 again, or the first selection while lastPosition
		// is -1, only updates lastPosition.
		currentPosition = this.bankSpinner.getSelectedItemPosition();
		if (currentPosition != -1 && lastPosition != -1
				&& lastPosition != currentPosition) {
			// 重置各输入框
			resetInputs(true);
			// For index 2 the text holds ctrlcount=1, ctrlid_0=36717 and ctrlvalue_0=2, each
			// preceded by a bare \n rather than the \r\n used in buildTransferParams.
			String paramsString = "\nctrlcount=1\n" + // 1个数据
					"ctrlid_0=" + 36717 + "\n" + "ctrlvalue_0="
					+ currentPosition; // 当前选择银行

			AppServiceFacade.sendRequestAuto(
					2902, 20022,
					this.instanceId, paramsString);
		}
		lastPosition = currentPosition;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		// Hides the soft keyboard from whichever view holds focus in the host activity, if any,
		// before the component goes away.
		View view = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (this.instanceId != -1)
			InstanceIdPool.findClient(this.instanceId);
		// After removal, an ErrorResponse reaching receive() is dropped since the handler is null.
		this.resultHandler = null;
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {
	}

	@Override
	public void receive(BaseDecoder baseDecoder) {
		// Field replies are handled per id in ctrlIds; error replies are forwarded to
		// resultHandler as message what=1.
		if (baseDecoder instanceof FieldResponse) {
			FieldResponse r = (FieldResponse) baseDecoder;
			int len = ctrlIds.length;
			for (int i = 0; i < len; i++) {
				// When a field's flags carry bit 0x8000000, the bank or deal password input is set
				// to 8 (View.GONE) and the field's value is not read; for 36714 nothing happens.
				if ((r.getFieldFlags(ctrlIds[i]) & 0x8000000) == 0x8000000) {
					switch (ctrlIds[i]) {
					case 36715:
						showViewDelayed(this.bankPasswordEdit, 8);
						break;
					case 36716:
						showViewDelayed(this.dealPasswordEdit, 8);
						break;
					default:
						break;
					}
					continue;
				}

				String content = r.getFieldValue(ctrlIds[i]);
				if (content == null)
					continue;

				// The value is newline-separated. Example: x\ny gives two parts and passes because
				// part 1 is y; a single part, an empty second part or the text null skips the
				// field.
				String[] values = content.split("\n");

				if (values.length > 1 && values[1] != null
						&& !"".equals(values[1]) && !"null".equals(values[1])) {
					switch (ctrlIds[i]) {
					case 36714:// 银行序列id
						// Only the bank-list field is used; the whole split array goes to a
						// runnable that runs later through post.
						post(new DyhStockToBankLoadRunnable(this, values));
						break;

					default:
						break;
					}
				}
			}
		} else if (baseDecoder instanceof ErrorResponse) {
			ErrorResponse info = (ErrorResponse) baseDecoder;
			Message msg = new Message();
			int errorRetcode = info.getCode();
			msg.what = 1;
			msg.obj = info;

			if (this.resultHandler != null)
				this.resultHandler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// getInstanceid() is called as the argument, so instanceId is set before any later
		// bank-change or transfer request reads it.
		AppServiceFacade.sendRequestTyped(
				2903, 20004,
				getInstanceid(), "");
	}

	@Override
	public void unlock() {
	}

	/**
	 * 通过post在UI线程中设置控件的可见性
	 */
	private void showViewDelayed(View view, int visibility) {
		post(new DyhStockToBankVisibilityRunnable(this, view, visibility));
	}

	/**
	 * With true, both password inputs are made visible again before clearing, which undoes a hide
	 * from receive() when the bank changes.
	 */
	private void resetInputs(boolean showPasswords) {
		if (showPasswords) {
			this.bankPasswordEdit.setVisibility(View.VISIBLE);
			this.dealPasswordEdit.setVisibility(View.VISIBLE);
		}
		this.bankPasswordEdit.setText("");
		this.dealPasswordEdit.setText("");
		this.transferMoneyEdit.setText("");
	}

	private void sendBankTransfer(int i) {
		String params = buildTransferParams(i);
		AppServiceFacade.sendRequestAuto(
				2903, 20005,
				this.instanceId, params);
	}

	/**
	 * For index 1 and amount 500 the text holds ctrlcount=4, then 36717 with 1, 36718 with the
	 * bank password text, 36719 with the deal password text and 2624 with 500, joined by \r\n with
	 * none after the last.
	 */
	private String buildTransferParams(int i) {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=").append(4).append("\r\n");
		sb.append("ctrlid_0=").append(36717).append("\r\n");
		sb.append("ctrlvalue_0=").append(i).append("\r\n");
		sb.append("ctrlid_1=").append(36718).append("\r\n");
		sb.append("ctrlvalue_1=")
				.append(this.bankPasswordEdit.getText().toString())
				.append("\r\n");
		sb.append("ctrlid_2=").append(36719).append("\r\n");
		sb.append("ctrlvalue_2=")
				.append(this.dealPasswordEdit.getText().toString())
				.append("\r\n");
		sb.append("ctrlid_3=").append(2624).append("\r\n");
		sb.append("ctrlvalue_3=")
				.append(this.transferMoneyEdit.getText().toString());
		return sb.toString();
	}

	/**
	 * 简单的提示框
	 */
	private void showMessage(String msg) {
		// Null or empty text shows no dialog.
		if (msg == null || "".equals(msg))
			return;
		new AlertDialog.Builder(getContext()).setTitle("提示：").setMessage(msg)
				.setPositiveButton("确定", new DyhStockToBankCancelListener(this))
				.create().show();
	}

	/**
	 * 弹出错误对话框
	 */
	private void showResultDialog(ErrorResponse responseInfo) {
		if (responseInfo == null)
			return;

		String title = responseInfo.getTitle();
		String hint = responseInfo.getMessage();
		int code = responseInfo.getCode();

		// A missing title falls back to a default, but a missing message suppresses the dialog
		// altogether.
		if (title == null)
			title = "提示：";
		if (hint == null)
			return;

		AlertDialog dialog = null;
		// “修改”的错误码
		if (code == 3046) {
			// Code 3046 gets a two-button dialog whose confirm and dismiss listeners receive this
			// view; every other code gets a single button.
			dialog = new AlertDialog.Builder(getContext())
					.setTitle(getResources().getString(R.string.revise_notice))
					.setMessage(hint)
					.setPositiveButton(
							getResources().getString(R.string.button_ok),
							new DyhStockToBankConfirmListener(this))
					.setNegativeButton(
							getResources().getString(R.string.button_cancel),
							new DyhStockToBankDismissListener(this)).create();
		} else {
			dialog = new AlertDialog.Builder(getContext())
					.setTitle(title)
					.setMessage(hint)
					.setNegativeButton(
							getResources().getString(R.string.label_ok_key),
							new DyhStockToBankNoopListener(this)).create();
		}
		dialog.show();
	}

	/**
	 * These public static helpers hand private methods and fields to callers that hold only an
	 * instance.
	 */
	public static void showResult(DYHStockToBank mDYHStockToBank,
			ErrorResponse responseInfo) {
		mDYHStockToBank.showResultDialog(responseInfo);
	}

	public static void fillBankSpinner(DYHStockToBank mDYHStockToBank,
			String[] values, Spinner bankSpinner) {

		mDYHStockToBank.setSpinnerItems(values, bankSpinner);
	}

	private void setSpinnerItems(String[] values, Spinner bankSpinner) {
		ArrayAdapter<String> adapter = null;
		// Each call builds a new adapter from values, replacing any earlier bank list.
		adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);
	}

	public static Spinner getBankSpinner(DYHStockToBank mDYHStockToBank) {
		return mDYHStockToBank.bankSpinner;
	}

	public static int getInstanceId(DYHStockToBank mDYHStockToBank) {
		return mDYHStockToBank.instanceId;
	}

}
