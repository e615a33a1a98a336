/*
 * Form that moves money from the securities account to the bank. request() asks frame 2621, page
 * 1828 for data with an empty body. receive then hides fields or posts tasks that fill the bank
 * spinner and the balance text. onClick checks the visible inputs and sends the bank row position,
 * both passwords and the amount with reqctrl 6012. Dialogs show local hints and server messages.
 * The static dispatch and getter methods hand private members to code outside the class, and the
 * instance id is taken from InstanceIdPool on each request and given back in onRemove.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.StockToBankClickListener;
import unnamed.StockToBankVisibilityTask;
import unnamed.StockToBankDismissListener;
import unnamed.StockToBankCancelListener;
import unnamed.StockToBankConfirmListener;
import unnamed.StockToBankDismissHandler;
import unnamed.StockToBankLinesTask;
import unnamed.StockToBankTextTask;
import unnamed.StockToBankDataTask;
import unnamed.StockToBankRefreshTask;

/**
 * 证券转银组件
 *
 */
public class WeiTuoStockToBankLayout extends RelativeLayout implements View.OnClickListener,
        ComponentLifecycle, RequestHandler {

    /**
     * Frame and page sent with request() and with the transfer from onClick. WeiTuoTransferResult
     * also sends its request under this frame id.
     */
    public static final int FRAME_ID = 2621;

    public static final int PAGE_ID = 1828;

    /**
     * Control ids read from each FieldResponse, in this order. Ids 118, 99, 100 and 101 are also
     * the four ids onClick sends back; 102 is only read, for the balance text.
     */
    private static int[] ctrlIds = { 118, 99, 100, 101, 102 };

    /**
     * Last bank row value handed to the lines task. Each FieldResponse is compared with it, so an
     * unchanged value is not posted again.
     */
    private String bankRowValue;

    private Spinner bankRowSpinner;

    private EditText bankPasswordEdit, moneyPasswordEdit, transferMoneyEdit;

    private TextView bankMoneyView;

    private Button transferButton;

    public WeiTuoStockToBankLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoStockToBankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiTuoStockToBankLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only here, so every view field is null until inflation finishes.
        bankRowSpinner = (Spinner) findViewById(R.id.bank_row);
        bankPasswordEdit = (EditText) findViewById(R.id.bank_password);
        moneyPasswordEdit = (EditText) findViewById(R.id.money_password);
        transferMoneyEdit = (EditText) findViewById(R.id.transfer_money);
        bankMoneyView = (TextView) findViewById(R.id.bank_money_value);
        transferButton = (Button) findViewById(R.id.button_transfer);
        transferButton.setOnClickListener(this);
    }

    /**
     * The change is wrapped in a task posted to this view's message queue, so it runs on the UI
     * thread and not in the caller of receive.
     */
    private void postSetVisibility(final View view, final int visibility) {
        post(new StockToBankVisibilityTask(this,view,visibility));
    }

    /**
     * Handles two kinds of data. A FieldResponse fills or hides the form fields. A ErrorResponse is
     * passed to a posted task, and the task depends on its code.
     */
    public void receive(BaseDecoder data) {
        if (data != null && data instanceof FieldResponse) {
            FieldResponse priceMessage = (FieldResponse) data;
            for (int i = 0, length = ctrlIds.length; i < length; i++) {
                // A set 0x08000000 bit in a field's flags hides the field; otherwise its value is
                // read. This method only ever posts GONE, so a field hidden once stays hidden for
                // later responses.
                boolean notGet = (priceMessage.getFieldFlags(ctrlIds[i]) & 0x08000000) == 0x08000000;
                if (notGet) {
                    switch (ctrlIds[i]) {
                    case 118:
                        postSetVisibility(bankRowSpinner, View.GONE);
                        break;
                    case 99:
                    	postSetVisibility(bankPasswordEdit, View.GONE);
                        break;
                    case 100:
                    	postSetVisibility(moneyPasswordEdit, View.GONE);
                        break;
                    case 101:
                    	postSetVisibility(transferMoneyEdit, View.GONE);
                        break;
                    case 102:
                    	postSetVisibility(bankMoneyView, View.GONE);
                        break;
                    default:
                    }
                } else {
                    String stringValue = priceMessage.getFieldValue(ctrlIds[i]);
                    switch (ctrlIds[i]) {
                    case 118:
                        // Posts only a non-null value that differs from the stored one, or any
                        // non-null value when nothing is stored yet. Two responses with the same
                        // text post once.
                        if ((bankRowValue != null && !bankRowValue.equals(stringValue)) || bankRowValue == null) {
                            if (stringValue != null) {
                                bankRowValue = stringValue;
                                post(new StockToBankLinesTask(this,stringValue));
                            }
                        }
                        break;
                    case 102:
                        if(stringValue != null && !"".equals(stringValue)){
                        	try{
                        		// Takes the text between the first and second newline. For
                        		// "x\nABC\ny", first is 1 and text is "ABC". With fewer than two
                        		// newlines one substring bound is -1, substring throws, the empty
                        		// catch swallows it and nothing is shown.
                        		int first = stringValue.indexOf('\n');
                                String text = stringValue.substring(first + 1,
                                		stringValue.indexOf('\n', first + 1));
                                // The literal string "null" is not posted. An empty line between
                                // the two newlines still is.
                                if (text != null && !"null".equals(text)) {
                                	post(new StockToBankTextTask(this,text));
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // Ids 99, 100 and 101 are only ever hidden, never filled, so their values in
                    // the response are ignored.
                    default:
                    }
                }
            }
        } else if (data instanceof ErrorResponse) {
            // Code 3015 is the value WeiTuoTransferConfirm defines as Q2B_CONFIRM_TEXT_ID, and it
            // goes to the data task. Every other ErrorResponse goes to the refresh task.
            if (((ErrorResponse)data).getCode() == 3015) {
                post(new StockToBankDataTask(this,data));
            } else {
            	ErrorResponse info = (ErrorResponse)data;
            	post(new StockToBankRefreshTask(this,info));
            }
        }
    }

	/**
	 * Static access to the private balance view for code outside the class.
	 */
	public static TextView getBankMoneyView(WeiTuoStockToBankLayout instance) {
		return instance.bankMoneyView;
	}
    /**
     * Only a ErrorResponse produces a dialog. Any other data is ignored.
     */
    private void showConfirmDialog(BaseDecoder data) {

        if (data instanceof ErrorResponse) {
            ErrorResponse info = (ErrorResponse) data;
            // The confirm button, the cancel button and dismissal each get their own listener
            // holding this layout. What each one does lives in those classes.
            Dialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("证券转银证确认")
                    .setMessage(info.getMessage()).setPositiveButton("确定", new StockToBankConfirmListener(this))
                    .setNegativeButton("取消", new StockToBankCancelListener(this)).create();
            dialog.setOnDismissListener(new StockToBankDismissHandler(this));
            dialog.show();
        }

    }

    /**
     * Static entry point to the private showConfirmDialog.
     */
    public static void dispatchConfirmDialog(WeiTuoStockToBankLayout instance, BaseDecoder data) {
        instance.showConfirmDialog(data);
    }

    private void showMessage(String message) {
        showDialog(null, message);
    }

    /**
     * A null or empty message shows nothing. A null or empty title falls back to "提示：". Used for
     * the local hints from onClick and for messages from dispatchDialog and parseRuntimeParam.
     */
    private void showDialog(String title, String message) {
        if (message != null && !"".equals(message)) {
            if (title == null || "".equals(title)) {
                title = "提示：";
            }
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title)
                    .setMessage(message).setPositiveButton("确定", new StockToBankClickListener(this)).create();
            dialog.setOnDismissListener(new StockToBankDismissListener(this));
            dialog.show();
        }
    }

    /**
     * Each string becomes one spinner row. onClick sends the selected position, not the text, so
     * the order of this array decides which index is submitted.
     */
    private void setBankOptions(String[] bankOptions) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, bankOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankRowSpinner.setAdapter(adapter);
    }

    public static void dispatchBankOptions(WeiTuoStockToBankLayout instance, String[] bankOptions) {
        instance.setBankOptions(bankOptions);
    }

    public static void dispatchDialog(WeiTuoStockToBankLayout instance, String notice, String warning) {
        instance.showDialog(notice, warning);
    }

    @Override
    public void onClick(View v) {
        // Each check applies only while its field is VISIBLE. A field hidden by receive is
        // skipped, and its text is still sent below even if empty. The first empty visible field
        // shows its hint and stops the submit.
        if (v.getId() == R.id.button_transfer) {
            String bankPassword = bankPasswordEdit.getText().toString();
            if (bankPasswordEdit.getVisibility() == View.VISIBLE && (bankPassword == null || "".equals(bankPassword))) {
                showMessage(getResources().getString(R.string.wt_bank_password));
                return;
            }

            String moneyPassword = moneyPasswordEdit.getText().toString();
            if (moneyPasswordEdit.getVisibility() == View.VISIBLE && (moneyPassword == null || "".equals(moneyPassword))) {
                showMessage(getResources().getString(R.string.wt_zijin_password));
                return;
            }

            String transferMoney = transferMoneyEdit.getText().toString();
            if (transferMoneyEdit.getVisibility() == View.VISIBLE && (transferMoney == null || "".equals(transferMoney))) {
                showMessage(getResources().getString(R.string.wt_transfer_money));
                return;
            }

            // Builds CRLF-separated key=value lines: ctrlcount, then an id/value pair per field in
            // ctrlIds order without 102, then reqctrl=6012 with no trailing CRLF. With row 2
            // selected and amount 500, the lines include ctrlvalue_0=2 and ctrlvalue_3=500.
            StringBuilder builder = new StringBuilder();
            builder.append("ctrlcount=4\r\n");
            builder.append("ctrlid_0=118\r\n");
            builder.append("ctrlvalue_0=").append(bankRowSpinner.getSelectedItemPosition()).append("\r\n");
            builder.append("ctrlid_1=99\r\n");
            builder.append("ctrlvalue_1=").append(bankPassword).append("\r\n");
            builder.append("ctrlid_2=100\r\n");
            builder.append("ctrlvalue_2=").append(moneyPassword).append("\r\n");
            builder.append("ctrlid_3=101\r\n");
            builder.append("ctrlvalue_3=").append(transferMoney).append("\r\n");
            builder.append("reqctrl=").append(6012);
            AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID, getInstanceid(), builder.toString());
        }
    }

    public int OnNotifyProcess(String events) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void request() {
        // Requests this component's frame and page with an empty body.
        AppServiceFacade.sendRequestTyped(FRAME_ID, PAGE_ID, getInstanceid(), "");
    }

    /**
     * Holds -1 until a call to the pool succeeds.
     */
    private int instanceId = -1;

    /**
     * Calls the pool on every call, not only the first, and stores the result. If allocation
     * throws, the trace is printed and the stored id is returned, which is -1 if no call has
     * succeeded yet.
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
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Gives the id back to the pool when the component is removed.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(ActionParam paramData) {
        // A null paramData or a null value does nothing. Only a ErrorResponse shows its title and
        // message in a dialog.
        Object runtimeParam = null;
        if (paramData != null) {
            runtimeParam = paramData.getValue();
        }
        if (runtimeParam != null) {
            if (runtimeParam instanceof ErrorResponse) {
                ErrorResponse info = (ErrorResponse)runtimeParam;
                showDialog(info.getTitle(), info.getMessage());
            }
        }
    }
}
