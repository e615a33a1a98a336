/*
 * Form with a transfer section (bank choice, bank password, trading password, amount) and a
 * bank-balance query section. Each button click checks that every visible input is filled, then
 * builds a body of key=value lines joined by CRLF and sends it for FRAME_ID and PAGE_ID. Replies
 * come back through receive(). A FieldResponse hides fields whose flag bit is set, reloads the
 * bank spinner when the bank list text changes and shows the balance. An ErrorResponse is routed
 * to one of two runnables by its code. View changes from receive() go through post so they run on
 * the UI thread. Other classes reach the dialog helpers through static wrappers.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BankToStockCancelListener2;
import unnamed.BankToStockClickListener;
import unnamed.BankToStockConfirmListener2;
import unnamed.BankToStockDialogDismissListener;
import unnamed.BankToStockDismissListener2;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FieldResponse;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.ReceiveMessageRunnable;
import unnamed.RequestHandler;
import unnamed.SetTextRunnable;
import unnamed.SetVisibilityRunnable;
import unnamed.SplitTextRunnable;
import unnamed.StockInfoRunnable;

public class WeiTuoBankToStockLayout extends LinearLayout implements
                View.OnClickListener, ComponentLifecycle, RequestHandler {

        public final static int FRAME_ID = 2621;
        public final static int PAGE_ID = 1826;

        /**
         * Last id taken from InstanceIdPool. getInstanceid overwrites it on every call and keeps
         * the old value, initially -1, if the pool throws.
         */
        private int instanceId = -1;
        
        private Button transferButton;
        private Button queryButton;
        
        //银行下拉选择
        private Spinner bankSpinner;            
        /**
         * Raw bank-list text last applied to the spinner. receive() compares against it so an
         * unchanged list is not split and reloaded again.
         */
        private String bankRow;
        
        private int transferState = 0;

        /**
         * bankPassword, dealPassword and transferMoney feed the transfer request; moneyPassword
         * and queryBankPassword feed the balance query.
         */
        private EditText bankPassword;
        private EditText dealPassword;
        private EditText moneyPassword;
        private EditText transferMoney;

        private EditText queryBankPassword;
        private TextView bankMoneyValue;
        private int defaultMode = 1;

        /**
         * Passes null attributes, so code-built instances share the two-argument super call.
         */
        public WeiTuoBankToStockLayout(Context context) {
                this(context, null);
        }

        public WeiTuoBankToStockLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                // The form has two sections, each with its own bank-password field. Both buttons
                // route to this class's onClick, which tells them apart by view id.
                bankSpinner = (Spinner) findViewById(R.id.bank_row);
                // 转账区域银行密码
                bankPassword = (EditText) findViewById(R.id.bank_password);
                dealPassword = (EditText) findViewById(R.id.deal_password);
                transferMoney = (EditText) findViewById(R.id.transfer_money);
                // 查询区域银行密码
                queryBankPassword = (EditText) findViewById(R.id.bank_password1);
                moneyPassword = (EditText) findViewById(R.id.money_password);
                bankMoneyValue = (TextView) findViewById(R.id.bank_money_value);
                transferButton = (Button) findViewById(R.id.button_transfer);
                transferButton.setOnClickListener(this);
                queryButton = (Button) findViewById(R.id.button_query);
                queryButton.setOnClickListener(this);
        }

        /**
         * Allocates a new pool id on every call, so each click and request() asks the pool again.
         * On failure the trace is printed and the earlier stored id is returned.
         */
        public int getInstanceid() {
                try {
                        instanceId = InstanceIdPool.allocateId(this);
                } catch (FrameParseException e) {
                        e.printStackTrace();
                }
                return instanceId;
        }

        @Override
        public void onClick(View v) {
                // 获取id
                int clickId = v.getId();
                // Read before branching because both requests send it. With no items, Android's
                // AdapterView reports INVALID_POSITION, which is -1, and that is what gets sent.
                int selectedItemPos = bankSpinner.getSelectedItemPosition();
                if (clickId == R.id.button_transfer) {
                        // Each check below applies only to a visible field, so an input hidden by
                        // receive() is sent with whatever text it holds. The first empty visible
                        // field shows a prompt and stops the send.
                        String transferBankpassword = bankPassword.getText()
                                        .toString();
                        // 银行密码
                        if (bankPassword.getVisibility() == View.VISIBLE
                                        && (transferBankpassword == null || ""
                                                        .equals(transferBankpassword))) {
                                // 提示用户输入银行密码
                                showMessage(getResources().getString(R.string.wt_bank_password));
                                return;
                        }
                        String dealPass = dealPassword.getText().toString();
                        if (dealPassword.getVisibility() == View.VISIBLE
                                        && (dealPass == null || "".equals(dealPass))) {
                                // 提示用户输入交易密码
                                showMessage(getResources().getString(R.string.wt_deal_password));
                                return;
                        }
                        String transferM = transferMoney.getText().toString();
                        if (transferMoney.getVisibility() == View.VISIBLE
                                        && (transferM == null || "".equals(transferM))) {
                                // 提示用户输入转账金额
                                showMessage(getResources().getString(R.string.wt_transfer_money));
                                return;
                        }
                        // 转账
                        StringBuffer buffer = new StringBuffer();
                        // ctrlcount must match the number of id/value pairs. count starts at 0 and
                        // ++count raises it before each later pair, giving indexes 0 to 3.
                        // Example: with the second bank chosen, the body begins ctrlid_0=116,
                        // ctrlvalue_0=1, then ctrlid_1=96 followed by the bank password.
                        buffer.append("ctrlcount=4\r\n");
                        int count = 0;
                        buffer.append("ctrlid_" + count + "=116\r\n");
                        buffer.append("ctrlvalue_" + count + "="
                                        + selectedItemPos + "\r\n");
                        buffer.append("ctrlid_" + (++count) + "=96\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + transferBankpassword
                                        + "\r\n");
                        // 交易密码
                        buffer.append("ctrlid_" + (++count) + "=97\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + dealPass + "\r\n");
                        // 转账资金
                        buffer.append("ctrlid_" + (++count) + "=98\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + transferM + "\r\n");
                        // The closing key has no trailing CRLF. It is the last line of the body,
                        // and its value (6011 here, 6015 in the query branch) is one of the things
                        // that differ between the two requests.
                        buffer.append("reqctrl=6011");
                        AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID,
                                        getInstanceid(), buffer.toString());
                } else if (clickId == R.id.button_query) {
                        // 查询银行余额
                        //银行密码
                        String transferBankpassword = queryBankPassword.getText()
                                        .toString();
                        // Same visible-only rule as the transfer branch: the query uses its own
                        // bank-password field and the money-password field.
                        if (queryBankPassword.getVisibility() == View.VISIBLE
                                        && (transferBankpassword == null || ""
                                                        .equals(transferBankpassword))) {
                                // 银行密码是空
                                showMessage(getResources().getString(R.string.wt_bank_password));
                                return;
                        }
                        //资金密码
                        String moneyPass = moneyPassword.getText().toString();
                        if (moneyPassword.getVisibility() == View.VISIBLE
                        		&& (moneyPass == null || "".equals(moneyPass))) {
                        	showMessage(getResources().getString(R.string.wt_zijin_password));
                        	return;
                        }
                        
                        StringBuffer buffer = new StringBuffer();
                        // Three pairs: the bank index under 116, the query bank password under 103
                        // and the money password under 120, at indexes 0 to 2.
                        buffer.append("ctrlcount=3\r\n");
                        // 银行选择的下标
                        int count = 0;
                        buffer.append("ctrlid_" + count + "=116\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + selectedItemPos
									+ "\r\n");
                        // 银行密码
                        buffer.append("ctrlid_" + (++count) + "=103\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + transferBankpassword
                                        + "\r\n");
                        //资金密码
                        buffer.append("ctrlid_" + (++count) + "=120\r\n");
                        buffer.append("ctrlvalue_" + count + "=" + moneyPass
                                        + "\r\n");
                        buffer.append("reqctrl=6015");
                        AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID,
                                        getInstanceid(), buffer.toString());
                }
        }
        
        
        /**
         * Field ids checked on every FieldResponse. receive() maps 116 to the spinner, 96 and 97
         * to the transfer passwords, 103 to the query bank password, 120 to the money password and
         * 104 to the balance label. transferMoney has no id here, so receive() never hides it.
         */
        private static final int[] controlIds = new int[] {
            116, 
            96,
            97,
            103,
            120,
            104,};

        @Override
        public void receive(BaseDecoder baseDecoder) {

                if (baseDecoder instanceof FieldResponse) {
                        FieldResponse response = (FieldResponse) baseDecoder;
                        // Every id is visited on each response, whether or not the server filled
                        // it.
                        final int fieldCount = controlIds.length;
                        for (int i = 0; i < fieldCount; i++) {
                                // 隐藏标志位
                                boolean isHidden = ((response
                                                .getFieldFlags(controlIds[i]) & 0x8000000) == 0x8000000);
                                // When bit 0x8000000 of a field's flags is set, the matching view
                                // is hidden. Otherwise only ids 116 and 104 have values that are
                                // used.
                                if (isHidden) {
                                        switch (controlIds[i]) {
                                        // 公共
                                        case 116: 
                                                setViewVisibility(bankSpinner, View.GONE);
                                                break;
                                        case 120: 
                                                setViewVisibility(moneyPassword, View.GONE);
                                                break;
                                        case 96:
                                                setViewVisibility(bankPassword, View.GONE);
                                                break; 
                                        case 103:
                                                setViewVisibility(queryBankPassword, View.GONE);
                                                break;
                                        case 104:
                                                setViewVisibility(bankMoneyValue, View.GONE);
                                                break;
                                        case 97:
                                                setViewVisibility(dealPassword, View.GONE);
                                                break;

                                        default:
                                                break;
                                        }
                                } else {
                                        String value = response
                                                        .getFieldValue(controlIds[i]);
                                        switch (controlIds[i]) {
                                        case 116:
                                                // True only for a non-null value that differs from
                                                // bankRow. Example: the same list text arriving
                                                // twice posts one SplitTextRunnable, not two.
                                                boolean needResetDownList = ((bankRow != null && !bankRow
                                                                .equals(value)) || bankRow == null)
                                                                && value != null;
                                                if (needResetDownList) {
                                                        // bankRow is updated before posting, so a repeat in
                                                        // a later response is skipped even if the runnable
                                                        // has not run yet.
                                                        bankRow = value;
                                                        post(new SplitTextRunnable(this, value));
                                                }
                                                break;
                                        case 104:
                                                if(value == null || "".equals(value))
                                                        break;
                                                // Any parse failure, such as fewer than two newlines
                                                // making substring throw, is caught and leaves the
                                                // label unchanged.
                                                try{
                                                        // The balance is the text between the first and
                                                        // second newline. Example: "a\n123.45\nb" gives
                                                        // index 1 and endIndex 8, so text is "123.45".
                                                        int index = value.indexOf('\n');
                                                        int endIndex = value.indexOf('\n', index + 1);
                                                        String text = value.substring(index + 1, endIndex);
                                                        // The literal text "null" is treated like no value,
                                                        // and the label keeps its previous balance.
                                                        if(text == null || "null".equals(text)){
                                                                //查询银行余额为null的时候不刷新
                                                                break;
                                                        }
                                                        //银行余额显示
                                                        post(new SetTextRunnable(this, text));
                                                }catch(Exception e){
                                                        //获取信息异常
                                                }
                                                break;
                                        default:
                                                break;
                                        }
                                }
                        }
                } else if (baseDecoder instanceof ErrorResponse) {
                        ErrorResponse response = (ErrorResponse) baseDecoder;
                        int mark = response.getCode();
                        // Code 3014 hands the whole decoder to ReceiveMessageRunnable; any other
                        // code goes to StockInfoRunnable with the response.
                        if (mark == 3014) {
                                post(new ReceiveMessageRunnable(this, baseDecoder));
                        } else {
                                post(new StockInfoRunnable(this, response));
                        }
                }
        }

        
        @Override
        public void request() {
                // The initial request carries an empty-string body, whereas the click requests
                // send the field list.
                AppServiceFacade.sendRequestTyped(FRAME_ID, PAGE_ID,
                                getInstanceid(), "");
        }

        private void setViewVisibility(View v, int visibility) {
                // Visibility changes are posted so they take effect on the UI thread, whichever
                // thread delivers the response.
                post(new SetVisibilityRunnable(this, v, visibility));
        }

        // =================================================
        // 静态变量工具方法
        // =================================================
        public static TextView getBankMoneyValue(WeiTuoBankToStockLayout component) {
                // These static wrappers give other classes the balance label and the private
                // dialog and spinner helpers when passed the component.
                return component.bankMoneyValue;
        }
        
        //显示提示框
        public static void showDialogFor(WeiTuoBankToStockLayout component,
                        String title, String msg) {
                component.showMessageDialog(title, msg);
        }
        
        public static void fillSpinnerFor(WeiTuoBankToStockLayout component,
                        String[] values) {
                component.fillBankSpinner(values);
        }
        
        //银行转资金
        public static void showConfirmFor(WeiTuoBankToStockLayout component,
                        BaseDecoder baseDecoder) {
                component.showConfirmDialog(baseDecoder);
        }
        
        //================================================
        // 私有工具方法
        // ================================================
        private void showMessage(String msg) {
                // A null title makes showMessageDialog use its default title.
                showMessageDialog(null, msg);
        }
        
        //显示提示的对话框
        private void showMessageDialog(String title, String msg) {
                // A null or empty message shows nothing. A null or empty title is replaced by a
                // fixed default string.
                if(msg != null && !"".equals(msg)) {
                        title = title == null || "".equals(title) ? "\u63d0\u793a\uff1a" : title;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        Dialog dialog = builder.setTitle(title).setMessage(msg)
                                        .setPositiveButton("\u786e\u5b9a", new BankToStockCancelListener2(this)).create();
                        // The positive button and the dismissal each get their own listener bound
                        // to this component.
                        dialog.setOnDismissListener(new BankToStockDismissListener2(this));
                        dialog.show();
                }
        }
        
      //显示从服务器返回的信息
        private void showConfirmDialog(BaseDecoder baseDecoder) {
                // Only an ErrorResponse produces a dialog, showing its message with confirm and
                // cancel buttons, each bound to this component. Any other decoder is ignored.
                if (baseDecoder instanceof ErrorResponse) {
                        ErrorResponse response = (ErrorResponse) baseDecoder;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        Dialog dialog = builder
                                        .setTitle("\u94f6\u8bc1\u8f6c\u8bc1\u5238\u786e\u8ba4")
                                        .setMessage(response.getMessage())
                                        .setPositiveButton("\u786e\u5b9a",
                                                        new BankToStockConfirmListener2(this))
                                        .setNegativeButton("\u53d6\u6d88",
                                                        new BankToStockClickListener(this))
                                        .create();
                        dialog.setOnDismissListener(new BankToStockDialogDismissListener(this));
                        dialog.show();
                }
        }
        
        private void fillBankSpinner(String[] values) {
                // Builds a new adapter over the given array with Android's stock spinner layouts
                // and swaps it in on each reload.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getContext(), android.R.layout.simple_spinner_item,
                                values);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bankSpinner.setAdapter(adapter);
        }

        public int OnNotifyProcess(String data) {
                return 0;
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
        public void onForeground() {
        }

        @Override
        public void onPageFinishInflate() {
        }

        @Override
        public void onRemove() {
                // Returns the pool id allocated by getInstanceid for this component.
                InstanceIdPool.releaseId(this);
        }

        @Override
        public void unlock() {
        }

        @Override
        public void parseRuntimeParam(ActionParam param) {
                // A runtime parameter whose value is an ErrorResponse is shown as a message dialog
                // with its title and message. A null param or any other value does nothing.
                Object object = null;
                if(param != null){
                        object = param.getValue();
                }
                if(object instanceof ErrorResponse){
                        ErrorResponse response = (ErrorResponse)object;
                        showMessageDialog(response.getTitle(), response.getMessage());
                }
        }
}
