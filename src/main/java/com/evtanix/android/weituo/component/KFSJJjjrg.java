/*
 * Shows the fund subscription screen: the user enters a fund code and an amount, and the screen
 * displays fund details returned by the server. Both edit fields turn off the system soft keyboard
 * and instead use two StockInputMethod keyboards. These are kept in focusHelpers and are shown,
 * hidden or dismissed on focus, click, back-key and lifecycle events. request() loads the initial
 * data, the subscribe button sends the code and amount, and receive() forwards a FieldResponse
 * through the FundQueryHandler to onDataUpdate, which fills the fields. A code passed in through
 * parseRuntimeParam waits in pendingCode until the first field update has been applied.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.StockInputMethod;
import unnamed.FundCodeTextWatcher;
import unnamed.FundTouchListener;
import unnamed.FundSpinnerRunnable;
import unnamed.FundToastRunnable;
import unnamed.FundConfirmRunnable;
import unnamed.FundDismissDialogListener;
import unnamed.FundConfirmDialogListener;
import unnamed.FundHideKeyboardRunnable;
import unnamed.FundItemHolder;
import unnamed.FundQueryHandler;

public class KFSJJjjrg extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {

    /**
     * Set to true just before a pending code is written into the code field, and can also be set
     * from outside through setInputReady.
     */
    private boolean inputReady = false;
    private Button backButton;
    private Button queryButton;
    private Button subscribeButton;
    private EditText amountEdit;
    private EditText fundCodeEdit;
    private TextView feeRateText;
    private TextView fundValueText;
    private TextView availableBalanceText;
    private TextView fundStateText;
    private TextView productNameText;
    private TextView minBuyPriceText;
    private Spinner payModeSpinner;
    private String message;
    private String dialogTitle;
    /**
     * Holds a fund code received as a runtime parameter; updateFields writes it into the code
     * field once and then resets it to "".
     */
    private String pendingCode = "";
    /**
     * Server text for a second confirmation; any non-empty value opens the yes/no dialog as soon
     * as it arrives.
     */
    private String secondConfirmText = null;
    public static final int SHOW_CONFIRM_DIALOG = 1;
    public static final int SHOW_ERROR_DIALOG = 2;
    public static final int UPDATE_TABLE_DATA = 3;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int HANDLER_LOGIN_FIRST = 6;
    public static final int CLEAR_DATA = 7;

    private FundQueryHandler handler;
    /**
     * Holds FundItemHolder entries that pair each edit field with its own keyboard and a position
     * value: 0 for the code field and 2 for the amount field.
     */
    private ArrayList focusHelpers;

    public static EditText getFundCodeEdit(KFSJJjjrg view) {
        return view.fundCodeEdit;
    }

    public static boolean setInputReady(KFSJJjjrg view, boolean ready) {
        view.inputReady = ready;
        return ready;
    }

    private void initViews() {
        this.handler = new FundQueryHandler(this);
        this.backButton = (Button) this.findViewById(R.id.btnFh);
        this.backButton.setOnClickListener(this);
        this.queryButton = (Button) this.findViewById(R.id.btnCx);
        this.queryButton.setOnClickListener(this);
        this.subscribeButton = (Button) this.findViewById(R.id.btn_rengou);
        this.subscribeButton.setOnClickListener(this);
        this.minBuyPriceText = (TextView) this.findViewById(R.id.min_buy_price);
        this.fundValueText = (TextView) this.findViewById(R.id.fund_value);
        this.feeRateText = (TextView) this.findViewById(R.id.jjlx_value);
        this.availableBalanceText = (TextView) this.findViewById(R.id.available_balance);
        this.fundStateText = (TextView) this.findViewById(R.id.fund_state_value);
        this.productNameText = (TextView) this.findViewById(R.id.productName);
        this.amountEdit = (EditText) this.findViewById(R.id.rengou_jine_et);
        this.amountEdit.setOnFocusChangeListener(this);
        this.amountEdit.setOnClickListener(this);
        // An input type of 0 means no editor type, so the system soft keyboard stays away and the
        // custom keyboards handle input.
        this.amountEdit.setInputType(0);
        this.fundCodeEdit = (EditText) this.findViewById(R.id.found_code_et);
        this.fundCodeEdit.setInputType(0);
        this.fundCodeEdit.setOnClickListener(this);
        this.fundCodeEdit.setOnFocusChangeListener(this);
        this.fundCodeEdit.addTextChangedListener(new FundCodeTextWatcher(this));
        this.payModeSpinner = (Spinner) this.findViewById(R.id.shoufei_fangshi_sp);
        this.payModeSpinner.setOnItemSelectedListener(this);
        this.payModeSpinner.setOnTouchListener(new FundTouchListener(this));
        this.initKeyboards();
    }

    /**
     * Each server field updates its view only when its value is non-null and non-empty after the
     * null and "" checks, so fields missing from a response keep their old text. The product name
     * is the exception: it is reset to a placeholder.
     */
    private void updateFields(FieldResponse response) {
        String value;
        if (response != null) {
            String code = response.getFieldValue(36676);
            if (code != null && !code.equals("")) {
                code.trim();
            }

            value = response.getFieldValue(36677);
            if (value != null && !value.equals("")) {
                value = value.trim();
                // A literal "null" from the server empties the amount field instead of being
                // displayed.
                if ("null".equals(value)) {
                    this.amountEdit.setText("");
                } else {
                    this.amountEdit.setText(value);
                }
            }

            value = response.getFieldValue(36678);
            if (value != null && !value.equals("")) {
                value = value.trim();
                this.minBuyPriceText.setText(value);
            }

            value = response.getFieldValue(36679);
            if (value != null && !value.equals("")) {
                value = value.trim();
                this.availableBalanceText.setText(value);
            }

            value = response.getFieldValue(36680);
            if (value != null && !value.equals("")) {
                value = value.trim();
                this.fundValueText.setText(value);
            }

            value = response.getFieldValue(36681);
            if (value != null && !value.equals("")) {
                value = value.trim();
                this.fundStateText.setText(value);
            }

            value = response.getFieldValue(36682);
            if (value != null && !value.equals("")) {
                value = value.trim();
                this.feeRateText.setText(value);
            }

            value = response.getFieldValue(36684);
            if (value != null && !"".equals(value)) {
                value = value.trim();
                // The fee options arrive as one newline-separated string; for example, "A\nB"
                // becomes two spinner entries, and the entry at position 0 is selected.
                String[] strings = value.split("\n");
                this.fillSpinner(this.payModeSpinner, strings, 0);
            }

            value = response.getFieldValue(36686);
            // The value is checked after trimming, so a name made only of spaces also produces the
            // " --" placeholder.
            if (value != null && !"".equals(value.trim())) {
                value = value.trim();
                this.productNameText.setText(value);
            } else {
                this.productNameText.setText(" --");
            }

            String extra = response.getFieldValue(36711);
            if (extra != null && !extra.equals("")) {
                extra.trim();
            }

            extra = response.getFieldValue(36712);
            if (extra != null && !extra.equals("")) {
                extra.trim();
            }

            this.secondConfirmText = response.getFieldValue(36713);
            if (this.secondConfirmText != null && !this.secondConfirmText.equals("")) {
                this.secondConfirmText = this.secondConfirmText.trim();
                this.showSecondConfirmDialog();
            }

            // The pending code is applied only after all other fields have been updated, and
            // inputReady is set before setText fires the FundCodeTextWatcher added in initViews.
            if (this.pendingCode != null && !"".equals(this.pendingCode)) {
                this.inputReady = true;
                this.fundCodeEdit.setText(this.pendingCode);
                this.pendingCode = "";
            }

        }
    }

    /**
     * Posts the spinner fill as a runnable so it runs on the view's UI thread; a null array is
     * ignored.
     */
    private void fillSpinner(Spinner spinner, String[] item, int position) {
        if (item != null) {
            this.post(new FundSpinnerRunnable(this, item, spinner, position));
        }
    }

    private void showInputMethod(StockInputMethod keyboard) {
        if (!keyboard.isShowing()) {
            keyboard.showWindow(true, this.getContext());
        }
    }

    /**
     * Clears and rebuilds the list, so repeated calls from initViews and onForeground always leave
     * exactly two holders, each with a newly created keyboard.
     */
    private void initKeyboards() {
        if (this.focusHelpers == null) {
            this.focusHelpers = new ArrayList();
        }

        this.focusHelpers.clear();
        StockInputMethod codeKeyboard = new StockInputMethod(this.getContext(), 0);
        codeKeyboard.startInputFor(this.fundCodeEdit);
        FundItemHolder holder = new FundItemHolder(this, null);
        holder.view = this.fundCodeEdit;
        holder.info = codeKeyboard;
        holder.position = 0;
        this.focusHelpers.add(holder);

        StockInputMethod amountKeyboard = new StockInputMethod(this.getContext(), 1);
        amountKeyboard.startInputFor(this.amountEdit);
        holder = new FundItemHolder(this, null);
        holder.view = this.amountEdit;
        holder.info = amountKeyboard;
        holder.position = 2;
        this.focusHelpers.add(holder);

    }

    private boolean closeInputMethod(StockInputMethod keyboard) {
        if (keyboard.isShowing()) {
            keyboard.hideWindowInternal();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the keyboard that belongs to the given view and closes every other keyboard that is
     * open, returning the position of the last one it closed, or -1. For example, if the amount
     * keyboard is open and the code field is tapped, the code keyboard opens, the amount keyboard
     * closes, and 2 is returned.
     */
    private int handleFocusedInput(View view) {
        if (this.focusHelpers != null && this.focusHelpers.size() > 0) {
            int result = -1;

            for (int index = 0; index < this.focusHelpers.size(); ++index) {
                FundItemHolder holder = (FundItemHolder) this.focusHelpers.get(index);
                if (holder != null) {
                    StockInputMethod keyboard = holder.info;
                    if (keyboard != null) {
                        if (holder.view == view) {
                            this.post(new FundHideKeyboardRunnable(this, view));
                            this.showInputMethod(keyboard);
                            // On API levels below 14, the raw input type is also set to 0 so that
                            // the system keyboard does not appear for the field.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(0);
                                } else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(0);
                                }
                            }
                        } else if (this.closeInputMethod(keyboard)) {
                            result = holder.position;
                        }
                    }
                }
            }

            return result;
        } else {
            return -1;
        }
    }

    /**
     * Unlike hideKeyboards, this also dismisses each keyboard window; it is used when leaving the
     * screen or going to the background.
     */
    private void dismissKeyboards() {
        if (this.focusHelpers != null && this.focusHelpers.size() > 0) {

            for (int index = 0; index < this.focusHelpers.size(); ++index) {
                FundItemHolder holder = (FundItemHolder) this.focusHelpers.get(index);
                if (holder != null) {
                    StockInputMethod keyboard = holder.info;
                    if (keyboard != null) {
                        keyboard.hideWindowInternal();
                        keyboard.dismissWindow();
                    }
                }
            }

        }
    }

    private void hideKeyboards() {
        if (this.focusHelpers != null && this.focusHelpers.size() > 0) {

            for (int index = 0; index < this.focusHelpers.size(); ++index) {
                FundItemHolder holder = (FundItemHolder) this.focusHelpers.get(index);
                if (holder != null) {
                    StockInputMethod keyboard = holder.info;
                    if (keyboard != null) {
                        keyboard.hideWindowInternal();
                    }
                }
            }

        }
    }

    public static void onDataUpdate(KFSJJjjrg view, FieldResponse result) {
        view.updateFields(result);
    }

    public static String getMessage(KFSJJjjrg view) {
        return view.message;
    }

    private void requestLogin() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        UpdateAction loginAction = new UpdateAction(0, 2602);
        loginAction.setVisible(false);
        AppServiceFacade.registerCallback(loginAction);
    }

    public KFSJJjjrg(Context context) {
        super(context);
    }

    public KFSJJjjrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    /**
     * Hides only the first keyboard found showing and reports true, so one back press closes one
     * keyboard.
     */
    public boolean checkForSoftKeyBoards() {
        for (int index = 0; index < this.focusHelpers.size(); ++index) {
            FundItemHolder holder = (FundItemHolder) this.focusHelpers.get(index);
            if (holder != null) {
                StockInputMethod keyboard = holder.info;
                if (keyboard != null && keyboard.isShowing()) {
                    keyboard.hideWindowInternal();
                    return true;
                }
            }
        }

        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is the Android back key; it is consumed when it closes a custom keyboard, and
        // otherwise is handled normally.
        return event.getKeyCode() == 4 && this.checkForSoftKeyBoards() ? true : super.dispatchKeyEvent(event);
    }

    public void lock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
        dismissKeyboards();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCx:
                AppServiceFacade.registerCallback(new UpdateAction(1, 2644));
                break;
            case R.id.btnFh:
                dismissKeyboards();
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            // Tapping either field re-disables the system keyboard and switches to that field's
            // custom keyboard, just as gaining focus does.
            case R.id.found_code_et:
            case R.id.rengou_jine_et:
                amountEdit.setInputType(0);
                fundCodeEdit.setInputType(0);
                handleFocusedInput(view);
                break;
            case R.id.btn_rengou:
                String fundCode = fundCodeEdit.getText().toString();
                String amount = amountEdit.getText().toString();

                // Validation order: an empty code shows the input-code toast; an empty amount or
                // exactly "0" shows the amount toast; after that the decimal points are checked.
                if (fundCode != null && !fundCode.equals("")) {
                    if (amount != null && !amount.equals("") && !amount.equals("0")) {


                        StringBuffer sb = new StringBuffer();
                        boolean notice = false;
                        int cnt = 0;

                        // Catches two malformed amounts: a leading point, such as ".5", stops at
                        // the first character with notice1, and a second point, such as "1.2.3",
                        // stops when the count reaches 2 with notice2.
                        for (int i = 0; i < amount.length(); ++i) {
                            if (amount.charAt(i) == '.') {
                                if (i == 0) {
                                    notice = true;
                                    sb.append(getResources().getString(R.string.weituo_price_notice1));
                                    break;
                                }

                                ++cnt;
                            }

                            if (cnt > 1) {
                                notice = true;
                                sb.append(getResources().getString(R.string.weituo_price_notice2));
                                break;
                            }
                        }

                        if (notice) {
                            Toast.makeText(this.getContext(), sb.toString(), 4000).show();
                        } else {
                            // Only the first six characters of the code are sent, and a code
                            // shorter than six characters sends nothing and shows no message.
                            if (fundCode.length() >= 6) {
                                String code = fundCode.substring(0, 6);
                                StringBuilder builder = new StringBuilder();

                                // For code "110022" and amount "1000", the payload lines are
                                // reqctrl=2026, ctrlcount=2, ctrlid_0=36676, ctrlvalue_0=110022,
                                // ctrlid_1=36677 and ctrlvalue_1=1000. These ids are the same ones
                                // updateFields reads for the code and the amount.
                                builder.append("reqctrl=2026");
                                builder.append("\nctrlcount=2");
                                builder.append("\nctrlid_0=36676");
                                builder.append("\nctrlvalue_0=");
                                builder.append(code);
                                builder.append("\nctrlid_1=36677");
                                builder.append("\nctrlvalue_1=");
                                builder.append(amount);
                                int cedanReqId = 2632;
                                AppServiceFacade.sendRequestAuto(cedanReqId, 2021, fetchAccountIndex(), builder.toString());
                            }
                        }
                    } else {
                        Toast.makeText(this.getContext(), this.getResources().getString(R.string.kfsjj_text_rengou_money), 4000).show();
                    }
                } else {
                    Toast.makeText(this.getContext(), this.getResources().getString(R.string.kfsjj_text_input_code), 4000).show();
                }
        }

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The views and keyboards are wired before the superclass finishes inflation, so
     * onPageFinishInflate has nothing left to do.
     */
    protected void onFinishInflate() {
        this.initViews();
        super.onFinishInflate();
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            amountEdit.setInputType(0);
            fundCodeEdit.setInputType(0);
            handleFocusedInput(view);
        }
    }

    /**
     * Rebuilds the keyboards that onBackground dismissed.
     */
    public void onForeground() {
        this.initKeyboards();
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView parent) {
    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    /**
     * Only a parameter of type 0 is used, and its value is cast to a String fund code.
     */
    public void parseRuntimeParam(ActionParam actionParam) {
        if (actionParam != null && actionParam.getType() == 0) {
            String code = (String) actionParam.getValue();
            if (code != null) {
                this.pendingCode = code;
            }

        }
    }

    /**
     * An error needs both a message and a title to be shown: a title equal to
     * kfsjj_text_data_title gives a toast, and any other title gives a dialog.
     */
    public void receive(BaseDecoder data) {
        if (data instanceof ErrorResponse) {
            ErrorResponse er = (ErrorResponse) data;
            this.message = er.getMessage();
            this.dialogTitle = er.getTitle();

            if (this.message != null && this.dialogTitle != null) {
                if (this.getResources().getString(R.string.kfsjj_text_data_title).equals(this.dialogTitle)) {
                    this.post(new FundToastRunnable(this));
                } else {
                    this.showDialog(this.dialogTitle, this.message, this.getContext());
                }
            }

            // Error code 3004 also sends CLEAR_DATA to the handler, in addition to any toast or
            // dialog.
            if (3004 == er.getCode()) {
                Message msg = new Message();
                msg.what = CLEAR_DATA;
                this.handler.sendMessage(msg);
            }

        } else if (data instanceof FieldResponse) {
            // Field data goes through the handler as UPDATE_CTRL_DATA, so the view updates in
            // updateFields run from the handler's message loop.
            FieldResponse result = (FieldResponse) data;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = result;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * The initial load sends only a reqctrl line with value 2028, using the same frame and page
     * ids as the subscribe request. If retry is disabled, a login step is queued instead.
     */
    public void request() {
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            requestLogin();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("reqctrl=");
            sb.append(2028);

            AppServiceFacade.sendRequestTyped(2632, 2021, fetchAccountIndex(), sb.toString());
        }
    }

    public void showDialog(String title, String message, Context context) {
        KFSJJjjrg.this.post(new FundConfirmRunnable(KFSJJjjrg.this, title, message));

    }

    /**
     * The dialog is built and shown immediately on the calling thread; here that is the handler
     * path through updateFields.
     */
    public void showSecondConfirmDialog() {
        String title = this.getResources().getString(R.string.revise_notice);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(title).setMessage(this.secondConfirmText).setPositiveButton("是", new FundConfirmDialogListener(this)).setNegativeButton("否", new FundDismissDialogListener(this)).create().show();
    }

    public void unlock() {
    }

    /**
     * Hides every custom keyboard without dismissing any of them.
     */
    public static void hideAllKeyboards(KFSJJjjrg view) {
        view.hideKeyboards();
    }

    public static TextView getAvailableBalanceText(KFSJJjjrg view) {
        return view.availableBalanceText;
    }

    public static TextView getFundStateText(KFSJJjjrg view) {
        return view.fundStateText;
    }

    public static TextView getProductNameText(KFSJJjjrg view) {
        return view.productNameText;
    }

    public static TextView getFeeRateText(KFSJJjjrg view) {
        return view.feeRateText;
    }

    public static EditText getAmountEdit(KFSJJjjrg view) {
        return view.amountEdit;
    }

    public static boolean isInputReady(KFSJJjjrg view) {
        return view.inputReady;
    }

    public static TextView getMinBuyPriceText(KFSJJjjrg view) {
        return view.minBuyPriceText;
    }

    public static TextView getFundValueText(KFSJJjjrg view) {
        return view.fundValueText;
    }

    /**
     * Allocates a new pool id on every call, and returns -1 if allocation throws; onRemove
     * releases the id again.
     */
    private int fetchAccountIndex() {
        int index;
        try {
            index = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
            index = -1;
        }

        return index;
    }

    public static int getAccountIndex(KFSJJjjrg view) {
        return view.fetchAccountIndex();
    }
}
