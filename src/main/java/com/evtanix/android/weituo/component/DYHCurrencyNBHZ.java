/*
 * Moves money between two of the user's fund accounts within one currency. request() asks page
 * 2904 (type 20007) for the account list and balance; receive() posts both to the UI thread and
 * hands errors to the handler. fillAccounts() sorts the accounts by their last character into
 * three lists, one per currency spinner position, and records in positionMap each account's index
 * among the accepted entries. Picking a pay-out account asks for its balance (type 20023). The
 * transfer button maps both spinner positions through positionMap and then sends type 20008.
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

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionParam;
import unnamed.AppHolder;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.CurrencyNbhzConfirmListener;
import unnamed.CurrencyNbhzDismissListener;
import unnamed.CurrencyNbhzHandler;
import unnamed.CurrencyNbhzIgnoreListener;
import unnamed.CurrencyNbhzListUpdater;
import unnamed.CurrencyNbhzNoopListener;
import unnamed.CurrencyNbhzTextUpdater;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.FieldResponse;
import unnamed.RequestHandler;
import unnamed.AppServiceFacade;

public class DYHCurrencyNBHZ extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
	
	private Button backButton, transferButton;
	private TextView stockMoneyValue;
	private EditText dealPasswordInput, transferMoneyInput;  
	//币种选择
	private Spinner currencySpinner,rollOutSpinner, rollInSpinner;
	private static final int ctrlIds[] = {   
		36714, // 资金帐号列表   
		2110, // 资金余额   
		};
	public static TextView getStockMoneyValue(DYHCurrencyNBHZ container) {
		return container.stockMoneyValue;
	}

	/**
	 * 将页面上的用户输入数据清空
	 * @param clearCode 为1时同时清空资金余额
	 */
	private void clearInputs(int clearCode) {
		// Code 1 also clears the balance; any other value keeps it and clears only the password
		// and amount.
		if (clearCode == 1) {
			stockMoneyValue.setText("");
		}
		dealPasswordInput.setText("");
		transferMoneyInput.setText("");
	}
	
	/**
	 * 发送转账请求
	 * 1.转出指标
	 * 2.转入指标
	 * 3.交易密码
	 * 4.转账金额
	 */
	private void sendTransfer(int moneyout, int moneyin) {
		int pageId = 2904;
		int type = 20008;
		// Uses the id stored by request(); until that runs, it is -1.
		int instanceId = this.instanceId;
		AppServiceFacade.sendRequestAuto(pageId, type, instanceId, buildTransferParams(moneyout, moneyin));
	}
	
	/**
	 * 显示结果信息
	 * @param info
	 */
	private void showResultDialog(ErrorResponse info) {
		if (info != null) {
			String title = info.getTitle();
			String message = info.getMessage();
			if (message != null) { 
				if (title == null) {
					title = "提示:";
				}
				AlertDialog alertDialog = null;
				int errorCode = info.getCode();
				// 3046 asks for confirmation with two buttons; every other code shows a
				// single-button notice.
				if (errorCode == 3046) {
					alertDialog = new AlertDialog.Builder(this.getContext())
					.setTitle(getResources().getString(R.string.revise_notice)).setMessage(message)
					.setPositiveButton(getResources().getString(R.string.button_ok), new CurrencyNbhzConfirmListener(this))			//确定
					.setNegativeButton(getResources().getString(R.string.button_cancel), new CurrencyNbhzDismissListener(this)).create();	//取消
				} else {
					alertDialog = new AlertDialog.Builder(this.getContext())
					.setTitle(title).setMessage(message)
					.setNegativeButton(getResources().getString(R.string.label_ok_key), new CurrencyNbhzIgnoreListener(this)).create();
				}
				alertDialog.show(); 
			} 
		}
	}

	
	/**
	 * 显示提示信息
	 * @param message
	 */
	private void showTip(String message) {
		if (message != null && !"".equals(message)) { 
			AlertDialog alertDialog = null;
			alertDialog = new AlertDialog.Builder(this.getContext())
			.setTitle("提示：").setMessage(message)
			.setPositiveButton("确定", new CurrencyNbhzNoopListener(this))
			.create(); 
			alertDialog.show();
		}
	}
	
	public static void clearInputsFor(DYHCurrencyNBHZ container, int isFirst) {
		container.clearInputs(isFirst); 
	}

	public static void showResultFor(DYHCurrencyNBHZ container, ErrorResponse info) {
		container.showResultDialog(info); 
	}
	
	public static void showTipFor(DYHCurrencyNBHZ container, String message) {
		container.showTip(message); 
	}
	
	/**
	 * Each list holds account numbers with their suffix removed, in received order; currency
	 * spinner positions 0, 1 and 2 select the R, 1 and 2 lists.
	 */
	private ArrayList accountsWithR=new ArrayList();// 用户资金帐号是R的
	private ArrayList accountsWith2=new ArrayList();// 用户资金帐号是2的
	private ArrayList accountsWith1=new ArrayList();// 用户资金帐号是1的
	private CurrencyNbhzHandler handler; 
	/**
	 * Maps currency position × 10 + spinner position + 1 to the account's index among the accepted
	 * entries; fillAccounts() fills it.
	 */
	private HashMap positionMap=new HashMap();
	/**
	 * Index of the pay-out account whose balance is shown: -1 before any selection, -2 after a
	 * selection in an empty list.
	 */
	private int lastPosition=-1;
	private String[] currencies; 
	/**
	 * 填充资金账号
	 *@param accountids
	 */
	public static void fillAccountsFor(DYHCurrencyNBHZ container, String[] accountids) {
		container.fillAccounts(accountids); 
	}
	

	private void fillAccounts(String[] accounts) {
		// Clears all lists and the map first, so a repeated response does not duplicate entries.
		this.accountsWithR.clear();
		this.accountsWith2.clear();
		this.accountsWith1.clear();
		int count = accounts.length;
		positionMap.clear();
		// i walks the raw array, while n counts only accepted accounts and becomes the index later
		// sent to the server. Null, empty and "null" entries, and entries not ending in R, 2 or 1,
		// are skipped and do not advance n.
		for (int i = 0, n = 0; i < count; i++) { 
			if (accounts[i] != null  && !"".equals(accounts[i]) && !"null".equals(accounts[i])) {
				String acc = accounts[i];
				if (acc.endsWith("R")) { 
					acc = acc.substring(0, acc.length() - 1);
					accountsWithR.add(acc);
					// Keys encode list and position: R accounts use 1..n, accounts ending in 2 use
					// 21.., accounts ending in 1 use 11..; the value is the account's index among
					// all valid accounts. E.g. ["AR","B2","CR"] maps 1→0, 21→1, 2→2.
					positionMap.put(accountsWithR.size(), n);
					n++;
				} else if (acc.endsWith("2")) {
					acc = acc.substring(0, acc.length() - 1);
					accountsWith2.add(acc);
					positionMap.put(accountsWith2.size()+20, n);
					n++;
				} else if (acc.endsWith("1")) {
					acc = acc.substring(0, acc.length() - 1);
					accountsWith1.add(acc);
					positionMap.put(accountsWith1.size()+10, n);
					n++;
				}
			}
		}  
		// With R accounts, both spinners are filled directly. Otherwise the currency spinner is
		// moved to 2 or 1, and its onItemSelected fills the spinners from that list.
		if (accountsWithR.size() > 0) {
			this.updateSpinner((String[]) accountsWithR.toArray(new String[accountsWithR.size()]), this.rollOutSpinner);
			this.updateSpinner((String[]) accountsWithR.toArray(new String[accountsWithR.size()]), this.rollInSpinner);
		} else if(accountsWith2.size() >0){
			currencySpinner.setSelection(2); 
		}else if(accountsWith1.size() >0){
			currencySpinner.setSelection(1); 
		}else{
			showTip("您的资金帐号为空");
		}
	}
	
	private int instanceId = -1;

	public static int getInstanceId(DYHCurrencyNBHZ container) {
		return container.instanceId;
	}

	/**
	 * Builds the four-field body, separated by CRLF: pay-out index (36720), pay-in index (36721),
	 * password (36719) and amount (2624). Example: out 1 and in 0 begin
	 * "ctrlcount=4\r\nctrlid_0=36720\r\nctrlvalue_0=1\r\n". The password and amount go out exactly
	 * as typed.
	 */
	private String buildTransferParams(int moneyout, int moneyin) {
		StringBuilder buffer  = new StringBuilder();
		//1.转出指标
		//2.转入指标
		//3.交易密码
		//4.转账金额
		buffer.append("ctrlcount=4\r\n").append("ctrlid_0=").append(36720).append("\r\nctrlvalue_0=").append(moneyout).append("\r\n")
		      .append("ctrlid_1=").append(36721).append("\r\nctrlvalue_1=").append(moneyin).append("\r\n")
		      .append("ctrlid_2=").append(36719).append("\r\nctrlvalue_2=").append(dealPasswordInput.getText().toString()).append("\r\n")
		      .append("ctrlid_3=").append(2624).append("\r\nctrlvalue_3=").append(transferMoneyInput.getText().toString());
		return buffer.toString();
	}
	
	public DYHCurrencyNBHZ(Context context) {
		super(context);
	}

	public DYHCurrencyNBHZ(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public int OnNotifyProcess(String stream) {
		return 0;
	}

	public int getInstanceid() {
		try {
			// Stores the id from the pool. If allocation throws, the previous value (-1 the first
			// time) is kept and returned.
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) { 
			e.printStackTrace();
		} 
		return instanceId;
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
		if (v == backButton) { 
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (v == transferButton) {
			String money = this.transferMoneyInput.getText().toString(); 
			// The amount is required only while its field is visible.
			if (this.transferMoneyInput.getVisibility() == View.VISIBLE) {
				if (money == null  || "".equals(money)) {
	 				showTip(getResources().getString(R.string.wt_transfer_money));
	 				return ;
	 			}
			}
			int moneyout = this.rollOutSpinner.getSelectedItemPosition();
			int moneyin  = this.rollInSpinner.getSelectedItemPosition();
			// Both accounts must be selected and must differ. Comparing raw positions is enough
			// here because both spinners show the same list.
			if (moneyout < 0 || moneyin < 0) {
				showTip("请选选择转入和转出帐号");
				return; 
			}else if(moneyout == moneyin ){
				showTip("转入转出帐号不能为同一个帐号");
				return;
			}
			// Converts positions to server indexes. Example: currency 2, pay-out position 0 and
			// pay-in position 1 look up keys 21 and 22. A key missing from the map makes the
			// Integer unboxing throw NullPointerException.
			if(this.currencySpinner.getSelectedItemPosition() >= 0){ 
				int num = moneyout + this.currencySpinner.getSelectedItemPosition() * 10;
				moneyout = (Integer)this.positionMap.get(num + 1);
				num = this.currencySpinner.getSelectedItemPosition() * 10 + moneyin;
				moneyin  = (Integer)this.positionMap.get(num + 1);
			} 
			// The body is built inside sendTransfer before clearInputs runs, so the typed password
			// and amount are sent before the fields are emptied.
			this.sendTransfer(moneyout, moneyin);
			this.clearInputs(2);  
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		transferButton = (Button) this.findViewById(R.id.button_transfer);
		transferButton.setOnClickListener(this);
		//币种选择
		currencySpinner = (Spinner) this.findViewById(R.id.transfer_currency_spinner);
		// Only the currency and pay-out spinners get listeners, so changing the pay-in account
		// sends no request.
		currencySpinner.setOnItemSelectedListener(this);
		//转出帐号
		rollOutSpinner= (Spinner) this.findViewById(R.id.roll_out_account);
		rollOutSpinner.setOnItemSelectedListener(this);
		//转入帐号
		rollInSpinner= (Spinner) this.findViewById(R.id.roll_in_account);
		//交易密码输入框
		dealPasswordInput = (EditText) this.findViewById(R.id.deal_password);
		stockMoneyValue = (TextView) this.findViewById(R.id.stock_money_value);
		//转账金额
		transferMoneyInput = (EditText) this.findViewById(R.id.transfer_money);
		// Errors from receive() are sent here; it must exist before the first response arrives.
		handler=new CurrencyNbhzHandler(this, null);
		// The currency names are loaded here but shown only in onForeground, so inflation must
		// come first.
		currencies=this.getContext().getResources().getStringArray(R.array.dyh_transfer_currency);
	}
	
	@Override
	public void onForeground() {
		// Fills the currency spinner, which in turn triggers onItemSelected to fill the account
		// spinners.
		this.updateSpinner(this.currencies,currencySpinner);
	}

	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		if(parent== this.currencySpinner ){
			int currentId = this.currencySpinner.getSelectedItemPosition();
			if(currentId >= 0){
				// Both account spinners get the chosen currency's list, and an empty list shows
				// one blank entry. With two or more accounts the pay-in spinner starts on the
				// second entry, so the default choices differ.
				if(currentId == 0 && accountsWithR != null){ 
					if(this.accountsWithR.size()<1){ 
						String[] accs={""};
						this.updateSpinner(accs, this.rollOutSpinner);
						this.updateSpinner(accs, this.rollInSpinner);
					}else{
						this.updateSpinner((String[]) this.accountsWithR.toArray(new String[this.accountsWithR.size()]), this.rollOutSpinner);
						this.updateSpinner((String[]) accountsWithR.toArray(new String[accountsWithR.size()]), this.rollInSpinner);
						if(this.accountsWithR.size()>1)
							rollInSpinner.setSelection(1);
					}
				}else if(currentId == 2 && accountsWith2 != null){ 
					if(this.accountsWith2.size()<1){
						String[] accs={""};
						this.updateSpinner(accs, this.rollOutSpinner);
						this.updateSpinner(accs, this.rollInSpinner);
					}else{
						this.updateSpinner((String[]) accountsWith2.toArray(new String[accountsWith2.size()]), this.rollOutSpinner);
						this.updateSpinner((String[]) accountsWith2.toArray(new String[accountsWith2.size()]), this.rollInSpinner);
						if(this.accountsWith2.size()>1)
							rollInSpinner.setSelection(1);
					}
				}else if(currentId == 1 && accountsWith1 != null){ 
					if(this.accountsWith1.size()<1){ 
						String[] accs={""};
						this.updateSpinner(accs, this.rollOutSpinner);
						this.updateSpinner(accs, this.rollInSpinner);
					}else{
						this.updateSpinner((String[]) this.accountsWith1.toArray(new String[this.accountsWith1.size()]), this.rollOutSpinner);
						this.updateSpinner((String[]) this.accountsWith1.toArray(new String[this.accountsWith1.size()]), this.rollInSpinner);
						if(this.accountsWith1.size()>1)
							rollInSpinner.setSelection(1);
					}
				}
				// Switching currency clears the balance, password and amount.
				this.clearInputs(1);
			}
		}else if(parent == this.rollOutSpinner){
			int currentId = this.currencySpinner.getSelectedItemPosition();
			int position1 = this.rollOutSpinner.getSelectedItemPosition(); 
			int positionTemp = -1;
			// Uses the same keys as onClick: currency 0 looks up position+1, currency 1 looks up
			// position+11 and currency 2 looks up position+21. Any other currency position leaves
			// positionTemp at -1.
			switch(currentId){
				case 0:{
					if(this.accountsWithR.size() <1){
						// -2 marks an empty list, so the next real selection differs from it and
						// triggers a balance request.
						lastPosition = -2;
						return;
					}
					positionTemp = (Integer)this.positionMap.get(position1+1);
					break;
				}
				case 1:{
					if( this.accountsWith1.size() <1){
						lastPosition = -2;
						return;
					}
					positionTemp = (Integer)this.positionMap.get(position1 + 10 + 1);
					break;
				}
				case 2:{
					if(this.accountsWith2.size() <1){
						lastPosition = -2;
						return;
					}
					positionTemp = (Integer)this.positionMap.get(position1 + 20 + 1);
					break;
				}
			}
			
			//转出帐号变化时重新请求该帐号的数据
			if(positionTemp != -1){
				// Sends no request on the first selection (lastPosition -1) or when the index is
				// unchanged.
				if(this.lastPosition != -1 && this.lastPosition != positionTemp){
					this.clearInputs(1);
					int pageId = 2904;
					int type = 20023;
					// Newline-separated body asking for the balance of account index positionTemp
					// through field 36717.
					String params = "\nctrlcount=1\n"+"ctrlid_0=36717\n"+"ctrlvalue_0="+positionTemp;
					AppServiceFacade.sendRequestAuto (pageId , type , instanceId ,params);
				}
			}
			this.lastPosition = positionTemp;
		}
	
	}
	
	@Override
	public void onNothingSelected(AdapterView arg0) {
		//do nothing
	}
	
	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Hides the soft keyboard from whichever view holds focus in the host activity before this
		// view is removed.
		View focusView = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();
		if (focusView != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The pool is called only when an id was allocated.
		if (instanceId != -1) {
			InstanceIdPool.findClient(instanceId);
		}
		// Releases the lists, the map and the currency names; the methods that read them need them
		// to be non-null.
		this.accountsWithR=null;
		this.accountsWith1=null;
		this.accountsWith2=null;
		this.positionMap=null;
		this.currencies=null;
	}

	@Override
	public void parseRuntimeParam(ActionParam actionparam) {
			
	}
	
	@Override
	public void receive(BaseDecoder baseDecoder) {
		if(baseDecoder instanceof FieldResponse) {
			FieldResponse pm = (FieldResponse) baseDecoder;
			int size = ctrlIds.length;
			for(int i=0; i<size; i++) {
				// Fields whose flags have bit 0x8000000 set are skipped; the mask and the compared
				// value are the same number.
				boolean isColorFlag = (pm.getFieldFlags(ctrlIds[i]) & 0x8000000) == 134217728;
				if(isColorFlag) {
					continue;
				}
				String ctrlValueStr = pm.getFieldValue(ctrlIds[i]);
				if(ctrlValueStr == null) {
					continue;
				}
				// Each value arrives as lines; the first line is skipped, and a second line must
				// exist that is neither empty nor "null". Example: "head\n1000.00" gives the
				// balance "1000.00".
				String[] valueStr = ctrlValueStr.split("\n");
				if(valueStr.length<=1 || valueStr[1] ==null || ("").equals(valueStr[1])  ||  "null".equals(valueStr[1])) {
					continue;
				}
				ctrlValueStr = valueStr[1];
				switch(ctrlIds[i]) {
				case 2110: 
					// post() sets the balance text on the UI thread.
					post(new CurrencyNbhzTextUpdater(this,ctrlValueStr));
					break;
				case 36714://资金帐号列表
					// The list updater gets every line, including the first.
					post(new CurrencyNbhzListUpdater(this,valueStr));
					break;
				}
			}
		} else if (baseDecoder instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse) baseDecoder;
			Message msg = new Message(); 
			int errorCode = errorResponse.getCode();
			// 3004 and 3005 are sent as message 2 and every other code as message 1; the handler
			// decides how each is shown.
			switch(errorCode){
			case 3004:case 3005:
				msg.what = 2;
				msg.obj = errorResponse;
				handler.sendMessage(msg);
				break;
			default:
				msg.what = 1;
				msg.obj = errorResponse;
				handler.sendMessage(msg);
				break;
			}
		}
	}

	
	@Override
	public void request() {
		int pageId = 2904;
		int type = 20007;
		// Allocates and stores the id so that later transfer and balance requests reuse it.
		int instanceId = this.getInstanceid();
		AppServiceFacade.sendRequestAuto(pageId, type, instanceId, "");
	}

	@Override
	public void unlock() {
	}
	
	/**
	 * 更新spinner的选择项
	 *@param newItems
	 *@param spinner
	 */
	public void updateSpinner(String[] newItems, Spinner spinner) {
		// Builds a fresh adapter on each call, so the spinner shows exactly newItems.
		ArrayAdapter aspinner = new ArrayAdapter(this.getContext(),
				android.R.layout.simple_spinner_item, newItems);
		aspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(aspinner);
	}
}
