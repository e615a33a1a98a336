/*
 * A LinearLayout form that collects a bank password, a fund password and an amount and sends them
 * as a key-value request string, with an extra password query section in mode 1 and an
 * available-money label in mode 2. The attribute constructor reads the mode, and onFinishInflate
 * then binds views and picks the field-id list by that mode, so init must run before initViews.
 * Clicks validate input, send requests through AppServiceFacade tagged with sessionId and post a
 * message to uiHandler. Replies arrive in receive, which hides or fills views by field id, while
 * error replies are passed to uiHandler as message 3.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import unnamed.ResourceIds;
import unnamed.BankNameUpdater;
import unnamed.TextUpdater;
import unnamed.TransferableFundsUpdater;
import unnamed.VisibilityUpdater;
import unnamed.DismissClickListener3;
import unnamed.TransferConfirmListener;
import unnamed.NoopClickListener2;
import unnamed.TransferHandler;

public class RzrqYzzzTransform extends LinearLayout implements View.OnClickListener, ComponentLifecycle, RequestHandler {
    /**
     * Field ids read from replies in mode 1; 36706 and 36707 match the query section's views,
     * which only mode 1 binds.
     */
    private static final int[] modeOneFieldIds = { 36701, 36702, 36703, 36704, 36706, 36707 };
    /**
     * Field ids read from replies in mode 2; 36705 matches the availableMoney label, which only
     * mode 2 binds.
     */
    private static final int[] modeTwoFieldIds = { 36701, 36702, 36703, 36704, 36705 };

    /**
     * Id from InstanceIdPool sent with every request; it stays 0 if allocation throws.
     */
    private int sessionId;
    /**
     * 1 or 2 from the layout attribute; 0 when built with the one-argument constructor, so no mode
     * branch runs.
     */
    private int mode;
    private TextView bankRow;
    private EditText bankPassword;
    private EditText transferMoney;
    private EditText fundPassword;
    private Button transferButton;

    private EditText queryBankPassword;
    private EditText queryFundPassword;
    private Button queryButton;
    private TextView availableMoney;

    private TransferHandler uiHandler;
    private int[] fieldIds;

    /**
     * Reads the mode here so that initViews, called later from onFinishInflate, can pick the views
     * and field list for it.
     */
    public RzrqYzzzTransform(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Skips init, so mode stays 0: initViews binds only the transfer views, and fieldIds is left
     * unset.
     */
    public RzrqYzzzTransform(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Allocation failure is only logged, so the view keeps working with sessionId 0.
        try {
            this.sessionId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        this.uiHandler = new TransferHandler(this, null);
        this.bankRow = ((TextView) findViewById(R.id.bank_row));
        this.bankPassword = ((EditText) findViewById(R.id.bank_password));
        this.transferMoney = ((EditText) findViewById(R.id.transfer_money));
        this.fundPassword = ((EditText) findViewById(R.id.fund_password));
        this.transferButton = ((Button) findViewById(R.id.button_transfer));
        this.transferButton.setOnClickListener(this);
        // In mode 1 availableMoney stays null, and in mode 2 the three query views stay null.
        if (this.mode == 1) {
            this.fieldIds = modeOneFieldIds;
            this.queryBankPassword = ((EditText) findViewById(R.id.bank_password1));
            this.queryFundPassword = ((EditText) findViewById(R.id.fund_password1));
            this.queryButton = ((Button) findViewById(R.id.button_query));
            this.queryButton.setOnClickListener(this);
        } else if (this.mode == 2) {
            this.fieldIds = modeTwoFieldIds;
            this.availableMoney = ((TextView) findViewById(R.id.available_money));
        }
    }

    @Override
    public void onClick(View v) {
        String money;
        if (v == this.transferButton) {
            money = this.transferMoney.getText().toString();
            // Visibility 8 is View.GONE, so a hidden amount field skips this check and the
            // transfer goes ahead with whatever text it holds.
            if ((this.transferMoney.getVisibility() != 8) && (("".equals(money)) || (money == null))) {
                Toast.makeText(getContext(), "请输入转账金额", 3000).show();
                return;
            }
            // The zero check applies only while the amount field is shown; empty or non-numeric
            // text counts as 0.
            if ((this.transferMoney.getVisibility() != View.GONE) && (parseAmount(money) == 0.0D)) {
                Toast.makeText(getContext(), "转账金额不能为0", 3000).show();
            } else {
                String password = this.bankPassword.getText().toString();
                String fundRestrPwd = this.fundPassword.getText().toString();
                String transferAmount = this.transferMoney.getText().toString();
                // With inputs "a", "b" and "100" the payload is reqctrl=5113, ctrlcount=3, then
                // ctrlid_0=36702 with value a, ctrlid_1=36703 with value b and ctrlid_2=36704 with
                // value 100, one pair per line.
                StringBuffer sb1 = new StringBuffer();
                sb1.append("reqctrl=5113\nctrlcount=3\nctrlid_0=36702\nctrlvalue_0=")
                        .append(password)
                        .append("\nctrlid_1=36703\nctrlvalue_1=").append(fundRestrPwd)
                        .append("\nctrlid_2=36704\nctrlvalue_2=")
                        .append(transferAmount);
                // Mode 1 sends with 1996 and mode 2 with 1998; in mode 0 nothing is sent, yet
                // message 4 is still posted below.
                if (this.mode == 1) {
                    AppServiceFacade.sendRequestAuto(2606, 1996, this.sessionId, sb1.toString());
                } else if (this.mode == 2) {
                    AppServiceFacade.sendRequestAuto(2606, 1998, this.sessionId, sb1.toString());
                }
                this.uiHandler.sendEmptyMessage(4);
            }
        } else if (v == this.queryButton) {
            String moneyInBank = this.queryBankPassword.getText().toString();
            String fundRestrPwd = this.queryFundPassword.getText().toString();
            // Each password is required only while its field is visible; the bank password is
            // checked first, so if both are empty only its toast appears.
            if ((this.queryBankPassword.getVisibility() != 8) &&
                    ((moneyInBank == null) || ("".equals(moneyInBank)))) {
                Toast.makeText(getContext(), "请输入银行密码", 3000).show();
            } else if ((this.queryFundPassword.getVisibility() != 8) &&
                    ((fundRestrPwd == null) || ("".equals(fundRestrPwd)))) {
                Toast.makeText(getContext(), "请输入资金密码", 3000).show();
            } else {
                StringBuffer sb = new StringBuffer();
                // Uses the query field ids 36706 and 36707 under control 5114 instead of the
                // transfer ids.
                sb.append("reqctrl=5114\nctrlcount=2\nctrlid_0=36706\nctrlvalue_0=").append(moneyInBank)
                        .append("\nctrlid_1=36707\nctrlvalue_1=").append(fundRestrPwd);
                // Always uses 1996, the mode-1 value, since only mode 1 binds the query button.
                AppServiceFacade.sendRequestAuto(2606, 1996, this.sessionId, sb.toString());
                this.uiHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * "12.5" gives 12.5, while "", "abc" and "0.00" all give 0.0 and are rejected as a zero
     * amount; a negative amount such as "-5" passes.
     */
    private static double parseAmount(String money) {
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0.0D;
        }
    }

    /**
     * Returns 0 with no other effect.
     */
    public int OnNotifyProcess(String lsCode) {
        return 0;
    }

    /**
     * Walks the current mode's fieldIds once per reply; each id either hides its view or, for
     * 36701, 36704 and 36705, fills it from the reply's value.
     */
    @Override
    public void receive(BaseDecoder tabBaseBean) {
        int i;
        if ((tabBaseBean instanceof FieldResponse)) {
            FieldResponse data = (FieldResponse) tabBaseBean;
            for (i = 0; i < this.fieldIds.length; i++) {
                // Fields flagged with 0x8000000 get their views hidden
                if ((data.getFieldFlags(this.fieldIds[i]) & 0x8000000) == 134217728) {
                    switch (this.fieldIds[i]) {
                        case 36701:
                            hideViewDelayed(this.bankRow, 8);
                            break;
                        case 36702:
                            hideViewDelayed(this.bankPassword, 8);
                            break;
                        case 36703:
                            hideViewDelayed(this.fundPassword, 8);
                            break;
                        case 36704:
                            hideViewDelayed(this.transferMoney, 8);
                            break;
                        case 36705:
                            hideViewDelayed(this.availableMoney, 8);
                            break;
                        case 36706:
                            hideViewDelayed(this.queryBankPassword, 8);
                            break;
                        case 36707:
                            hideViewDelayed(this.queryFundPassword, 8);
                    }

                } else {
                    // Only the second line of a value is used: "X\n1000" gives "1000", while "X\n"
                    // splits to one element because trailing empty strings are dropped, so it is
                    // skipped, as is a second line reading "null".
                    String fieldValue = data.getFieldValue(this.fieldIds[i]);
                    String[] split;
                    if ((fieldValue != null) && ((split = fieldValue.split("\n")).length > 1) && (split[1] != null) && (!"".equals(split[1])) && (!"null".equals(split[1]))) {
                        String value = split[1];
                        // Ids 36702, 36703, 36706 and 36707 match no case here, so their values
                        // never fill a view.
                        switch (this.fieldIds[i]) {
                            case 36701:
                                if (!(("".equals(value)) || (value == null)))
                                    post(new BankNameUpdater(this, value));
                                break;
                            // The amount is the text between the first two newlines of the field
                            // value, which is split[1] itself.
                            case 36704:
                                if ((value != null) && (!"".equals(value)))
                                    post(new TextUpdater(this, value));
                                break;
                            case 36705:
                                if ((!"".equals(value)) && (value != null))
                                    post(new TransferableFundsUpdater(this, value));
                        }

                    }
                }
            }
        } else if ((tabBaseBean instanceof ErrorResponse)) {
            ErrorResponse er = (ErrorResponse) tabBaseBean;
            Message msg = new Message();
            // Every code, 3014 and 3015 included, takes the same path: message 3 carrying the
            // ErrorResponse.
            switch (er.getCode()) {
                case 3014:
                case 3015:
                default:
                    msg.what = 3;
                    msg.obj = er;
                    this.uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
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

    /**
     * Sends an empty payload for the mode's request so the reply can fill or hide the fields; mode
     * 0 sends nothing.
     */
    @Override
    public void request() {
        if (this.mode == 1)
            AppServiceFacade.sendRequestAuto(2606, 1996, this.sessionId, "");
        else if (this.mode == 2) {
            AppServiceFacade.sendRequestAuto(2606, 1998, this.sessionId, "");
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    /**
     * Reads attribute index 0 of the styled array, falling back to mode 1 when it is absent.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(
                attrs, ResourceIds.yzzzTransformAttrs);
        this.mode = ta.getInt(0, 1);
        if (this.mode == 1) ;

        if (this.mode == 2) ;

        // The TypedArray must be recycled once read, after mode has been copied out.
        ta.recycle();
    }

    /**
     * Takes the second line of 36701 into a local and, when its conditions pass, writes the second
     * line of 36702 into bankPassword; no view is touched when data is null.
     */
    private void applyBankPasswordFromResponse(FieldResponse data) {
        if (data != null) {
            String moneyInBank = data.getFieldValue(36701);
            String[] split;
            if ((moneyInBank != null) &&
                    ((split = moneyInBank.split("\n")).length > 1)) {
                String bankId = split[1];
            }

            String bankAcc = data.getFieldValue(36702);
            if ((bankAcc != null) &&
                    ((split = bankAcc.split("\n")).length > 1) &&
                    (!"".equals(split[1])) &&
                    (split[1] == null)) {
                String bankacc = split[1];
                if (this.bankPassword != null) {
                    this.bankPassword.setText(bankacc);
                }
            }
        }
    }

    /**
     * Nothing is shown unless both title and message are non-null.
     */
    private void showErrorDialog(ErrorResponse dataError) {
        if (dataError != null) {
            String title = dataError.getTitle();
            String msg = dataError.getMessage();
            if ((title != null) && (msg != null)) {
                AlertDialog alertDialog;
                Builder builder;
                int errorCode = dataError.getCode();
                // Codes 3014 and 3015 get a two-button dialog with a resource title whose OK
                // listener receives the code; any other code gets a single button under the
                // reply's own title.
                switch (errorCode) {
                    case 3014:
                    case 3015:
                        builder = new Builder(getContext());
                        builder.setTitle(getResources().getString(R.string.revise_notice));
                        builder.setMessage(msg);
                        builder.setPositiveButton(getResources().getString(R.string.button_ok), new TransferConfirmListener(this, errorCode));
                        builder.setNegativeButton(getResources().getString(R.string.button_cancel), new DismissClickListener3(this));
                        alertDialog = builder.create();
                        break;
                    default:
                        alertDialog = new Builder(getContext()).setTitle(title).setMessage(msg).setNegativeButton(getResources().getString(R.string.label_ok_key), new NoopClickListener2(this)).create();
                }

                alertDialog.show();
            }
        }
    }

    /**
     * View.post queues the change on the UI thread; every caller in receive passes 8, View.GONE.
     */
    private void hideViewDelayed(View v, int visibilty) {
        post(new VisibilityUpdater(this, v, visibilty));
    }

    /**
     * Public static hooks that let other classes run the private response and error helpers on a
     * given instance.
     */
    public static void handleResponse(RzrqYzzzTransform rzrq,
                               FieldResponse data) {
        rzrq.applyBankPasswordFromResponse(data);
    }

    public static void handleError(RzrqYzzzTransform rzrq, ErrorResponse errorData) {
        rzrq.showErrorDialog(errorData);
    }

    /**
     * Static accessors that hand other classes the private views and session id; the query views
     * and availableMoney may be null depending on mode.
     */
    public static EditText getBankPassword(RzrqYzzzTransform rzrq) {
        return rzrq.bankPassword;
    }

    public static EditText getTransferMoney(RzrqYzzzTransform rzrq) {
        return rzrq.transferMoney;
    }

    public static EditText getFundPassword(RzrqYzzzTransform rzrq) {
        return rzrq.fundPassword;
    }

    public static TextView getBankRow(RzrqYzzzTransform rzrq) {
        return rzrq.bankRow;
    }

    public static int getSessionId(RzrqYzzzTransform rzrq) {
        return rzrq.sessionId;
    }

    public static EditText getQueryBankPassword(RzrqYzzzTransform rzrq) {
        return rzrq.queryBankPassword;
    }

    public static EditText getQueryFundPassword(RzrqYzzzTransform rzrq) {
        return rzrq.queryFundPassword;
    }

    public static TextView getAvailableMoney(RzrqYzzzTransform rzrq) {
        return rzrq.availableMoney;
    }
}
