/*
 * Bank-to-securities transfer form that checks the visible inputs, sends transfer and
 * balance-query requests, and applies the server's field replies. onFinishInflate binds the
 * controls and attaches the button listeners. Each button builds a text request of control ids and
 * values and sends it with a freshly allocated instance id. receive handles a FieldResponse by
 * hiding flagged controls, refilling the bank list and showing the bank balance. It handles an
 * ErrorResponse by showing a confirmation or a notice dialog. Every view change made from receive
 * is posted to the view's queue, and onRemove releases the instance id.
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

import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.DyhBankToStockCancelListener;
import unnamed.DyhBankToStockDialogDismissListener;
import unnamed.DyhBankToStockDismissListener;
import unnamed.DyhBankToStockNoopListener;
import unnamed.DyhBankToStockQueryListener;
import unnamed.ExitAction;
import unnamed.ErrorResponse;
import unnamed.ActionParam;
import unnamed.FieldResponse;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;

public class DyhBankToStock extends LinearLayout implements ComponentLifecycle, View.OnClickListener, RequestHandler {

    /** 页面ID */
    public final static int PAGE_ID = 1826;

    /** 框架号 */
    public final static int FRAME_ID = 2621;

    /** 需要处理的控件ID：银行、银行密码、交易密码、银行密码(查询)、资金密码、银行资金 */
    private final static int[] watchedCtrlIds = new int[] {
        116, 96, 97, 103, 120, 104
    };

    /** 当前页面的标识 */
    private int instanceId = -1;

    /** 银行 */
    private Spinner bankSpinner;

    /** 最近收到的银行列表数据 */
    private String lastSpinnerValue;

    /** 银行密码 */
    private EditText bankPassword;

    /** 交易密码 */
    private EditText dealPassword;

    /** 转账金额 */
    private EditText transferMoney;

    /** 银行密码(查询银行余额) */
    private EditText bankPassword1;

    /** 资金密码 */
    private EditText moneyPassword;

    /** 银行资金显示 */
    private TextView bankMoneyValue;

    /** 转账按钮 */
    private Button transferButton;

    /** 查询按钮 */
    private Button queryButton;

    /** 返回按钮 */
    private Button backButton;

    private int initialFlag = 0;

    private int defaultMode = 1;

    public DyhBankToStock(Context context) {
        this(context, null);
    }

    public DyhBankToStock(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        int viewID = v.getId();
        // The selected position, not the bank name, is sent as the value of control 116; with
        // nothing selected the Spinner reports -1.
        int pos = bankSpinner.getSelectedItemPosition();
        if (viewID == R.id.button_transfer) {
            // 转账
            String password = bankPassword.getText().toString();
            // Each field is checked only while visible; a field hidden by a server reply skips the
            // check, and its current text is still sent.
            if (bankPassword.getVisibility() == View.VISIBLE && (password == null || "".equals(password))) {
                showPrompt(getResources().getString(R.string.wt_bank_password));
                return;
            }
            String password2 = dealPassword.getText().toString();
            if (dealPassword.getVisibility() == View.VISIBLE && (password2 == null || "".equals(password2))) {
                showPrompt(getResources().getString(R.string.wt_deal_password));
                return;
            }
            String money = transferMoney.getText().toString();
            if (transferMoney.getVisibility() == View.VISIBLE && (money == null || "".equals(money))) {
                showPrompt(getResources().getString(R.string.wt_transfer_money));
                return;
            }
            // Values are joined raw as key=value lines ending in CRLF. For example, position 2,
            // passwords a and b and amount 100 give ctrlcount=4, then ctrlid_0=116 with
            // ctrlvalue_0=2 through ctrlid_3=98 with ctrlvalue_3=100. The request ends with
            // reqctrl=6011 and no trailing line break.
            String queryStr = "ctrlcount=4\r\n" + "ctrlid_0=116\r\n" + "ctrlvalue_0=" + pos + "\r\n" + "ctrlid_1=96\r\n"
                    + "ctrlvalue_1=" + password + "\r\n" + "ctrlid_2=97\r\n" + "ctrlvalue_2=" + password2 + "\r\n"
                    + "ctrlid_3=98\r\n"
                    + "ctrlvalue_3=" + money + "\r\n" + "reqctrl=" + 6011;
            AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID, getInstanceid(), queryStr);
        } else if (viewID == R.id.button_query) {
            // 查询
            String password = bankPassword1.getText().toString();
            if (bankPassword1.getVisibility() == View.VISIBLE && (password == null || "".equals(password))) {
                showPrompt(getResources().getString(R.string.wt_bank_password));
                return;
            }
            String password2 = moneyPassword.getText().toString();
            if (moneyPassword.getVisibility() == View.VISIBLE && (password2 == null || "".equals(password2))) {
                showPrompt(getResources().getString(R.string.wt_zijin_password));
                return;
            }
            // The balance query carries three controls: the bank position plus the passwords under
            // ids 103 and 120. It asks for reqctrl 6015 and leaves out the amount and the transfer
            // passwords.
            String queryStr = "ctrlcount=3\r\n" + "ctrlid_0=116\r\n" + "ctrlvalue_0=" + pos + "\r\n" + "ctrlid_1=103\r\n"
                    + "ctrlvalue_1=" + password + "\r\n" + "ctrlid_2=120\r\n" + "ctrlvalue_2=" + password2
                    + "\r\n" + "reqctrl=" + 6015;
            AppServiceFacade.sendRequestAuto(FRAME_ID, PAGE_ID, getInstanceid(), queryStr);
        } else if (viewID == R.id.btnBack) {
            // 返回
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The button listeners are attached only here, after every field that onClick reads has
        // been looked up, so no click can reach onClick before these references exist.
        bankSpinner = ((Spinner) findViewById(R.id.bank_row));
        bankPassword = ((EditText) findViewById(R.id.bank_password));
        dealPassword = ((EditText) findViewById(R.id.deal_password));
        transferMoney = ((EditText) findViewById(R.id.transfer_money));
        bankPassword1 = ((EditText) findViewById(R.id.bank_password1));
        moneyPassword = ((EditText) findViewById(R.id.money_password));
        bankMoneyValue = ((TextView) findViewById(R.id.bank_money_value));
        transferButton = (Button) findViewById(R.id.button_transfer);
        transferButton.setOnClickListener(this);
        queryButton = (Button) findViewById(R.id.button_query);
        queryButton.setOnClickListener(this);
        backButton = ((Button) findViewById(R.id.btnBack));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Gives back the id that getInstanceid registered for this view.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
        if (param != null) {
            Object obj = param.getValue();
            // Only an ErrorResponse value is acted on; its dialog is shown directly rather than
            // posted, unlike the dialogs raised from receive.
            if (obj instanceof ErrorResponse) {
                ErrorResponse f = (ErrorResponse) obj;
                showDialog(f.getTitle(), f.getMessage());
            }
        }
    }

    @Override
    public void receive(final BaseDecoder data) {
        // Each watched control id is handled on its own: 116 carries the bank list and 104 the
        // bank balance, while 96, 97, 103 and 120 are only ever hidden. Control 98, the transfer
        // amount, is sent but not watched.
        if (data instanceof FieldResponse) {
            FieldResponse pm = (FieldResponse) data;
            int length = watchedCtrlIds.length;
            for (int i = 0; i < length; i++) {
                // True exactly when bit 0x08000000 (134217728) is set in the control's flags; such
                // a control is set GONE and its value is not read.
                if ((pm.getFieldFlags(watchedCtrlIds[i]) & 0x08000000) == 134217728) {
                    // 不显示
                    switch (watchedCtrlIds[i]) {
                        case 116:
                            hideViewDelayed(bankSpinner, View.GONE);

                            break;
                        case 104:
                            hideViewDelayed(this.bankMoneyValue, View.GONE);
                            break;
                        case 96:
                            hideViewDelayed(this.bankPassword, View.GONE);
                            break;
                        case 103:
                            hideViewDelayed(this.bankPassword1, View.GONE);
                            break;
                        case 97:
                            hideViewDelayed(this.dealPassword, View.GONE);
                            break;
                        case 120:
                            hideViewDelayed(this.moneyPassword, View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    final String str = pm.getFieldValue(watchedCtrlIds[i]);
                    switch (watchedCtrlIds[i]) {
                        case 116: {
                            // Refills the spinner only for a non-null list that differs from the
                            // last one applied, so repeated identical replies keep the user's
                            // selection; lastSpinnerValue is updated before the post runs.
                            if (((lastSpinnerValue != null && !lastSpinnerValue.equals(str)) || (lastSpinnerValue == null))
                                    && str != null) {
                                lastSpinnerValue = str;
                                post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Bank names are separated by newlines, so "A\nB" gives
                                        // two spinner items.
                                        String[] bankNames = str.split("\n");
                                        setSpinnerItems(bankNames);
                                    }
                                });
                            }

                        }
                            break;
                        case 104:
                            if (str != null && !"".equals(str)) {
                                try {
                                    // The balance is the text between the first and second
                                    // newline, so "x\n1234.50\ny" yields 1234.50. With fewer than
                                    // two newlines, substring throws, the exception is caught and
                                    // the shown balance stays as it was. The literal text null is
                                    // also skipped.
                                    final int firstIndex = str.indexOf('\n');
                                    final int secondIndex = str.indexOf('\n', firstIndex + 1);
                                    final String moneyCost = str.substring(firstIndex + 1, secondIndex);
                                    if (moneyCost != null && !"null".equals(moneyCost)) {
                                        post(new Runnable() {

                                            @Override
                                            public void run() {
                                                bankMoneyValue.setText(moneyCost);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }

                            break;
                        default:
                            break;
                    }

                }

            }

        } else if (data instanceof ErrorResponse) {

            // Message 3014 asks for a transfer confirmation with OK and Cancel. Any other ErrorResponse
            // is shown as a plain notice.
            if (((ErrorResponse) data).getCode() == 3014) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        showConfirmDialog(data);
                    }
                });
            } else {
                final ErrorResponse f = (ErrorResponse) data;
                post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(f.getTitle(), f.getMessage());
                    }
                });
            }
        }
    }

    /**
     * @param data
     */
    private void showConfirmDialog(final BaseDecoder data) {
        // Anything other than an ErrorResponse is ignored; the OK, Cancel and dismiss listeners
        // each receive this view, so the reaction to the user's choice lives in those classes.
        if (data instanceof ErrorResponse) {
            ErrorResponse f = (ErrorResponse) data;
            final Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("银证转证券确认")
                    .setMessage(f.getMessage()).setPositiveButton("确定",
                            new DyhBankToStockQueryListener(this))
                    .setNegativeButton("取消",
                            new DyhBankToStockCancelListener(this)).create();
            dialog.setOnDismissListener(new DyhBankToStockDialogDismissListener(this));
            dialog.show();
        }
    }

    /**
     * 隐藏view
     * 
     * @param view 需要隐藏的view
     */
    private void hideViewDelayed(final View view, final int visible) {
        // Applies the given visibility later through post, not at once; receive always passes
        // GONE, which also frees the control's space in the layout.
        post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible);
            }
        });
    }

    /**
     * 弹出提示消息框
     * 
     * @param message 提示消息
     */
    private void showPrompt(String message) {
        showDialog(null, message);
    }

    /**
     * 弹出提示消息框
     * 
     * @param title 标题
     * @param message 消息内容
     */
    private void showDialog(String title, String message) {
        // A null or empty message shows nothing; a missing title becomes the default prompt title,
        // which is what every showPrompt call gets.
        if (message == null || "".equals(message)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = "提示：";
        }
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DyhBankToStockNoopListener(this)).create();
        dialog.setOnDismissListener(new DyhBankToStockDismissListener(this));
        dialog.show();
    }

    @Override
    public void request() {
        // Sends an empty body through sendRequestTyped with a newly allocated instance id, whereas
        // both button requests go through sendRequestAuto.
        String send = "";
        AppServiceFacade.sendRequestTyped(FRAME_ID, PAGE_ID, getInstanceid(), send);
    }

    /**
     * Calls InstanceIdPool.allocateId on every call. If registration fails, the previous
     * instanceId is returned, which is -1 if none was ever allocated.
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
    public void unlock() {

    }

    public int OnNotifyProcess(String sTreeId) {
        return 0;
    }

    /**
     * 设置spinner的值
     * 
     * @param values 数据
     */
    private void setSpinnerItems(String[] values) {
        // A fresh adapter replaces the old one on each call, so the previous selection is not
        // kept.
        ArrayAdapter<String> bank = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, values);
        bank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(bank);
    }

    /**
     * These static bridges give code outside the instance the balance view and the private dialog
     * and spinner methods.
     */
    public static TextView getMoneyView(DyhBankToStock stock) {
        return stock.bankMoneyValue;
    }

    public static void showConfirmDialogOf(DyhBankToStock stock, BaseDecoder data) {
        stock.showConfirmDialog(data);
    }

    public static void showDialogOf(DyhBankToStock stock, String title, String message) {
        stock.showDialog(title, message);
    }

    public static void setSpinnerItemsOf(DyhBankToStock stock, String[] values) {
        stock.setSpinnerItems(values);
    }
}
