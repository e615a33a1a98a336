/*
 * Runs a fund conversion form inside a LinearLayout. It loads the funds that can be transferred
 * out and in from grid replies, lets the user pick them by dialog or by code with per-field custom
 * keyboards, and sends a six-field conversion request. request() either starts a login flow or
 * asks for the holdings grid. receive() forwards error, grid and field packets as Messages to
 * uiHandler, while receiveData() rebuilds the transfer-in list itself. The static accessors let
 * the handler, watcher and dialog task classes read and write the shared lists, selections and
 * name arrays, all of which onFinishInflate must have set up first.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.DataListener;
import unnamed.ListenerReceiver;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.AppUtils;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.StockInputMethod;
import unnamed.FundCodeTextWatcher2;
import unnamed.FundDismissClickListener;
import unnamed.ClearFieldsTask;
import unnamed.FundCodeWatcher;
import unnamed.TransferOutDialogTask;
import unnamed.TransferInDialogTask;
import unnamed.FeeModeDialogTask;
import unnamed.HideKeyboardTask4;
import unnamed.ShowToastTask2;
import unnamed.RepurchaseConfirmTask3;
import unnamed.DismissDialogListener;
import unnamed.ChoiceDialogListener;
import unnamed.ItemHolder2;
import unnamed.FundInfo2;
import unnamed.TradeResultHandler;
import unnamed.FundEntry;
import unnamed.FundQueryRequest;

public class KFSJJjjzh extends LinearLayout implements DataListener, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, ComponentLifecycle, RequestHandler {
    /**
     * These values reappear as literals below: onClick sends to 2604/2029, request() sends to
     * 2604/2027, and receive and sendLoginRequest use the Message what codes 1, 3, 4 and 5.
     */
    public static final int CHICANG_FRAME_ID = 2604;
    public static final int CHICANG_PAGE_ID = 2027;
    public static final int CLEAR_DATA = 4;
    public static final int HANDLER_LOGIN_FIRST = 3;
    public static final int UPDATE_CTRL_DATA = 5;
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int UPDATE_TEXT_DATA = 2;
    public static final int ZHUANHUAN_PAGE_ID = 2029;
    /**
     * Filled by fillZhuanChuFunds with one slot per transfer-out row. Here displayNamesFunder gets
     * each row's column 2606 value (the code), while valueFunder below gets column 2607 (the
     * label).
     */
    private String[] displayNamesFunder;
    /**
     * Filled by receiveData with one slot per transfer-in row: displayNamesFundo gets column 2607
     * (the name set via setFundName), valueFundo gets column 2606 (the code).
     */
    private String[] displayNamesFundo;
    /**
     * While null, showShouFeiDialog does nothing. receiveData sets it back to null, and in the
     * code shown only setFeeModeNames stores a new array.
     */
    private String[] feeModeNames;
    private String resultMessage;
    private String resultTitle;
    /**
     * onClick refuses to build the conversion request unless both selectedOutFund and
     * selectedInFund are non-null. receiveData clears selectedInFund whenever it adds a
     * transfer-in row.
     */
    private FundEntry selectedOutFund;
    private FundInfo2 selectedInFund;
    private FundQueryRequest fundQueryRequest;
    private ChoiceDialogListener outFundChoiceListener;
    private ChoiceDialogListener inFundChoiceListener;
    private ChoiceDialogListener feeModeChoiceListener;
    private EditText outCodeEdit;
    private EditText inCodeEdit;
    private EditText amountEdit;
    private Button outFundButton;
    private Button inFundButton;
    private Button feeModeButton;
    private TextView largeRedeemText;
    private TextView outValueText;
    private TextView inValueText;
    private TextView availableValueText;
    private CheckBox largeRedeemCheckBox;
    private Button backButton;
    private Button convertButton;
    /**
     * outFundList holds FundEntry rows and inFundList holds FundInfo2 rows. Each is created on the
     * first reply, then cleared and refilled in place on later ones.
     */
    private List outFundList;
    private List inFundList;
    /**
     * ItemHolder2 entries built in initInputWatchers, pairing each input with its keyboard and a
     * position 0, 1 or 2 that focusInputView reports back.
     */
    private ArrayList watchers;
    /**
     * Last id from fetchSessionId, sent with each request; it is -1 if allocation threw
     * FrameParseException.
     */
    private int sessionId;
    private TradeResultHandler uiHandler;
    private String[] valueFunder;
    private String[] valueFundo;
    private String[] values;
    /**
     * Column ids read from the transfer-out grid. An id's index here is its column index in the
     * value matrix of fillZhuanChuFunds, and an id without a matching branch there is read but
     * never stored.
     */
    private final int[] zhChuIDs = new int[]{2607, 2606, 2616, 2626, 2618, 2634, 2125, 2147};
    /**
     * Column ids read from the transfer-in grid by receiveData. Ids 2607 and 2606 also occur in
     * zhChuIDs and play the same name/code roles there.
     */
    private final int[] zhRuIDs = new int[]{2607, 2615, 100, 2606, 2630, 2634, 2623, 2632};
    /**
     * Mirrors largeRedeemCheckBox, 1 when checked and 0 otherwise, and is sent as ctrlvalue_5 of
     * the conversion request.
     */
    private int flag = 0;
    /**
     * In the code shown, the three selection indices are only written and read through the static
     * accessors.
     */
    private int selectedFundIndex = 0;
    private int selectedFundoIndex = 0;
    private int selectedIndex = 0;
    /**
     * Set by handleConfirmResponse and read by showSecondConfirmDialog, so it must be assigned
     * before that dialog is built.
     */
    private String confirmMessage = null;

    public KFSJJjjzh(Context context) {
        super(context);
    }

    public KFSJJjjzh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Accessors used by the handler, watcher and dialog classes of this page.
    public static CheckBox getLargeRedeemCheckBox(KFSJJjjzh view) {
        return view.largeRedeemCheckBox;
    }

    public static String[] getDisplayNamesFunder(KFSJJjjzh view) {
        return view.displayNamesFunder;
    }

    public static String[] getValueFundo(KFSJJjjzh view) {
        return view.valueFundo;
    }

    /**
     * Returns the stored index so a caller can assign and use it in one expression. The other
     * setters follow the same pattern.
     */
    public static int setSelectedFundIndex(KFSJJjjzh view, int index) {
        view.selectedFundIndex = index;
        return index;
    }

    public static EditText getOutCodeEdit(KFSJJjjzh view) {
        return view.outCodeEdit;
    }

    public static List setInFundList(KFSJJjjzh view, List list) {
        view.inFundList = list;
        return list;
    }

    public static FundInfo2 setSelectedInFund(KFSJJjjzh view, FundInfo2 fund) {
        view.selectedInFund = fund;
        return fund;
    }

    public static FundEntry setSelectedOutFund(KFSJJjjzh view, FundEntry fund) {
        view.selectedOutFund = fund;
        return fund;
    }

    public static FundQueryRequest setFundQueryRequest(KFSJJjjzh view, FundQueryRequest request) {
        view.fundQueryRequest = request;
        return request;
    }

    public static void applyConfirmResponse(KFSJJjjzh view, FieldResponse data) {
        view.handleConfirmResponse(data);
    }

    public static void applyZhuanChuFunds(KFSJJjjzh view, GridDataPacket data) {
        view.fillZhuanChuFunds(data);
    }

    public static String[] setFeeModeNames(KFSJJjjzh view, String[] names) {
        view.feeModeNames = names;
        return names;
    }

    public static int setSelectedIndex(KFSJJjjzh view, int index) {
        view.selectedIndex = index;
        return index;
    }

    public static List getOutFundList(KFSJJjjzh view) {
        return view.outFundList;
    }

    public static String[] setValues(KFSJJjjzh view, String[] newValues) {
        view.values = newValues;
        return newValues;
    }

    public static int setSelectedFundoIndex(KFSJJjjzh view, int index) {
        view.selectedFundoIndex = index;
        return index;
    }

    public static TextView getOutValueText(KFSJJjjzh view) {
        return view.outValueText;
    }

    public static TextView getAvailableValueText(KFSJJjjzh view) {
        return view.availableValueText;
    }

    public static FundEntry getSelectedOutFund(KFSJJjjzh view) {
        return view.selectedOutFund;
    }

    public static Button getOutFundButton(KFSJJjjzh view) {
        return view.outFundButton;
    }

    public static Button getInFundButton(KFSJJjjzh view) {
        return view.inFundButton;
    }

    public static EditText getInCodeEdit(KFSJJjjzh view) {
        return view.inCodeEdit;
    }

    public static Button getFeeModeButton(KFSJJjjzh view) {
        return view.feeModeButton;
    }

    /**
     * Hides every keyboard without dismissing it, unlike resetInputWatchers.
     */
    public static void closeAllInputWatchers(KFSJJjjzh view) {
        view.closeInputWatchers();
    }

    public static FundQueryRequest getFundQueryRequest(KFSJJjjzh view) {
        return view.fundQueryRequest;
    }

    public static List getInFundList(KFSJJjjzh view) {
        return view.inFundList;
    }

    public static TextView getInValueText(KFSJJjjzh view) {
        return view.inValueText;
    }

    public static String[] getValues(KFSJJjjzh view) {
        return view.values;
    }

    public static String[] getFeeModeNames(KFSJJjjzh view) {
        return view.feeModeNames;
    }

    public static String[] getValueFunder(KFSJJjjzh view) {
        return view.valueFunder;
    }

    public static int getSelectedFundoIndex(KFSJJjjzh view) {
        return view.selectedFundoIndex;
    }

    public static ChoiceDialogListener getOutFundChoiceListener(KFSJJjjzh view) {
        return view.outFundChoiceListener;
    }

    public static String[] getDisplayNamesFundo(KFSJJjjzh view) {
        return view.displayNamesFundo;
    }

    public static int getSelectedFundIndex(KFSJJjjzh view) {
        return view.selectedFundIndex;
    }

    public static ChoiceDialogListener getInFundChoiceListener(KFSJJjjzh view) {
        return view.inFundChoiceListener;
    }

    public static int getSelectedIndex(KFSJJjjzh view) {
        return view.selectedIndex;
    }

    public static ChoiceDialogListener getFeeModeChoiceListener(KFSJJjjzh view) {
        return view.feeModeChoiceListener;
    }

    public static String getResultMessage(KFSJJjjzh view) {
        return view.resultMessage;
    }

    /**
     * Allocates a fresh id on every call and overwrites sessionId.
     */
    public static int requestSessionId(KFSJJjjzh view) {
        return view.fetchSessionId();
    }

    public static EditText getAmountEdit(KFSJJjjzh view) {
        return view.amountEdit;
    }

    /**
     * Shows the keyboard paired with view and hides every other one that is showing. It returns
     * the position of the last watcher it hid, or -1 if none was hidden or watchers is empty. For
     * example, tapping amountEdit while the out-code keyboard is up hides it and returns 0. The
     * callers here ignore the result.
     */
    private int focusInputView(View view) {
        if (this.watchers == null || this.watchers.size() <= 0) {
            return -1;
        }
        int i = 0;
        int hideIndex = -1;
        while (i < this.watchers.size()) {
            ItemHolder2 watcherTemp = (ItemHolder2) this.watchers.get(i);
            if (watcherTemp != null) {
                StockInputMethod softKeyBoard = watcherTemp.detail;
                if (softKeyBoard != null) {
                    if (watcherTemp.view == view) {
                        // Queued to run on the UI thread after the current event, then the
                        // matching keyboard is opened at once.
                        post(new HideKeyboardTask4(this, view));
                        showSoftKeyBoard(softKeyBoard);
                        // Below API 14 the raw input type is set to 0, InputType.TYPE_NULL, so the
                        // system input method gets no editable type while the custom keyboard
                        // handles entry.
                        if (Build.VERSION.SDK_INT < 14) {
                            if (view instanceof AutoCompleteTextView) {
                                ((AutoCompleteTextView) view).setRawInputType(0);
                            } else if (view instanceof EditText) {
                                ((EditText) view).setRawInputType(0);
                            }
                        }
                    } else if (closeKeyboardIfShown(softKeyBoard)) {
                        // Later hidden watchers overwrite this, so the last position in list order
                        // wins.
                        hideIndex = watcherTemp.position;
                    }
                }
            }
            i++;
        }
        return hideIndex;
    }

    /**
     * Binds every child view and listener, then builds the handler, the dialog listeners, the
     * query request and the keyboards. It relies on the layout holding all the ids used here,
     * because each result is dereferenced at once.
     */
    private void initViews() {
        this.outFundButton = (Button) findViewById(R.id.zhuanchu_fund_name_tv);
        this.outFundButton.setOnClickListener(this);
        this.inFundButton = (Button) findViewById(R.id.zhuanru_fund_name_tv);
        this.inFundButton.setOnClickListener(this);
        this.feeModeButton = (Button) findViewById(R.id.shoufei_fangshi_tv);
        this.feeModeButton.setOnClickListener(this);
        this.largeRedeemText = (TextView) findViewById(R.id.ju_e_shuhui_tv);
        this.largeRedeemText.setOnClickListener(this);
        this.outCodeEdit = (EditText) findViewById(R.id.zhuanchu_code_et);
        this.outCodeEdit.setOnClickListener(this);
        this.outCodeEdit.setOnFocusChangeListener(this);
        // Both code fields start disabled; fillZhuanChuFunds enables them only after a non-empty
        // transfer-out list arrives.
        this.outCodeEdit.setEnabled(false);
        this.outCodeEdit.addTextChangedListener(new FundCodeTextWatcher2(this));
        this.inCodeEdit = (EditText) findViewById(R.id.zhuanru_code_et);
        this.inCodeEdit.setOnClickListener(this);
        this.inCodeEdit.setOnFocusChangeListener(this);
        this.inCodeEdit.setEnabled(false);
        this.inCodeEdit.addTextChangedListener(new FundCodeWatcher(this));
        this.amountEdit = (EditText) findViewById(R.id.zhuanhuan_fene_et);
        this.amountEdit.setOnClickListener(this);
        this.amountEdit.setOnFocusChangeListener(this);
        this.outValueText = (TextView) findViewById(R.id.zhuanchu_value_content);
        this.inValueText = (TextView) findViewById(R.id.zhuanru_value_content);
        this.availableValueText = (TextView) findViewById(R.id.available_value_content);
        this.largeRedeemCheckBox = (CheckBox) findViewById(R.id.ju_e_shuhui_cb);
        this.largeRedeemCheckBox.setOnCheckedChangeListener(this);
        this.backButton = (Button) findViewById(R.id.btnFh);
        this.backButton.setOnClickListener(this);
        this.convertButton = (Button) findViewById(R.id.btn_zhuanhuan);
        this.convertButton.setOnClickListener(this);
        // receive and sendLoginRequest post to uiHandler, so they depend on this line having run.
        this.uiHandler = new TradeResultHandler(this);
        // The three listeners differ only in their third argument, 1, 2 or 3, one per choice
        // dialog: transfer-out fund, transfer-in fund and fee mode.
        this.outFundChoiceListener = new ChoiceDialogListener(this, 0, 1);
        this.inFundChoiceListener = new ChoiceDialogListener(this, 0, 2);
        this.feeModeChoiceListener = new ChoiceDialogListener(this, 0, 3);
        this.fundQueryRequest = new FundQueryRequest(this);
        // Must come after the three EditText lookups, because each keyboard is attached to one of
        // them.
        initInputWatchers();
    }

    /**
     * Returns true only when it actually hid a showing keyboard, which lets focusInputView record
     * that watcher's position.
     */
    private boolean closeKeyboardIfShown(StockInputMethod entry) {
        if (!entry.isShowing()) {
            return false;
        }
        entry.hideWindowInternal();
        return true;
    }

    /**
     * Does nothing if the keyboard is already showing, so repeated taps don't reopen it.
     */
    private void showSoftKeyBoard(StockInputMethod emojiKeyboard) {
        if (!emojiKeyboard.isShowing()) {
            emojiKeyboard.showWindow(true, getContext());
        }
    }

    /**
     * Ignores the module name and always reports 0.
     */
    public int OnNotifyProcess(String moudleName) {
        return 0;
    }

    /**
     * Makes this view the listener of the given client task.
     */
    public void addNetWorkClientTask(ListenerReceiver clientTask) {
        clientTask.setListener(this);
    }

    /**
     * Hides at most one keyboard, the first showing one in list order, and returns true. If none
     * is showing it returns false. It reads watchers without a null check, so it needs
     * initInputWatchers to have run.
     */
    public boolean checkForSoftKeyBoards() {
        boolean softKeyBoards = false;
        int i = 0;
        while (i < this.watchers.size()) {
            ItemHolder2 watcherTemp = (ItemHolder2) this.watchers.get(i);
            if (watcherTemp != null) {
                StockInputMethod softKeyBoard = watcherTemp.detail;
                if (softKeyBoard != null && softKeyBoard.isShowing()) {
                    softKeyBoard.hideWindowInternal();
                    return true;
                }
            }
            i++;
        }
        return softKeyBoards;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. A back press is consumed only when it closed a keyboard;
        // otherwise it, like every other key, goes to the default dispatch.
        if (event.getKeyCode() != 4 || !checkForSoftKeyBoards()) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Hides and dismisses all keyboard windows when the page leaves the foreground.
        resetInputWatchers();
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        // Any change, including the one made by the large-redeem label click, keeps flag in step
        // with the box.
        if (checked) {
            this.flag = 1;
        } else {
            this.flag = 0;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFh:
                // Keyboard windows are dismissed before ExitAction(1) is registered, so none stays
                // open after leaving.
                resetInputWatchers();
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.shoufei_fangshi_tv:
                showShouFeiDialog();
                break;
            case R.id.zhuanchu_fund_name_tv:
                showZhuanChuDialog();
                break;
            case R.id.zhuanru_fund_name_tv:
                showZhuanRuDialog();
                break;
            case R.id.zhuanchu_code_et:
            case R.id.zhuanru_code_et:
            case R.id.zhuanhuan_fene_et:
                // Taps on the three inputs swap keyboards the same way a focus gain does.
                focusInputView(view);
                break;
            case R.id.btn_zhuanhuan:
                // Keyboards are hidden first, so they are closed even when validation below stops
                // the request.
                closeInputWatchers();
                // The checks run in order: transfer-out fund, then transfer-in fund, then a
                // non-empty amount. The first one that fails shows its toast and no request is
                // sent.
                if (this.selectedOutFund == null) {
                    Toast.makeText(getContext(), "\u8bf7\u9009\u62e9\u8f6c\u51fa\u57fa\u91d1", 4000).show();
                } else if (this.selectedInFund == null) {
                    Toast.makeText(getContext(), "\u8bf7\u9009\u62e9\u8f6c\u5165\u57fa\u91d1", 4000).show();
                } else if (this.amountEdit.getText().toString() == null || "".equals(this.amountEdit.getText().toString())) {
                    Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u8f6c\u6362\u4efd\u989d", 4000).show();
                } else {
                    // The body is newline-separated key=value lines: reqctrl, then ctrlcount=6,
                    // then six ctrlid_i/ctrlvalue_i pairs numbered 0 to 5. For example, codes A
                    // and B with amount 100 and the box unchecked give ctrlvalue_0=A,
                    // ctrlvalue_2=B, ctrlvalue_4=100 and ctrlvalue_5=0.
                    StringBuffer zh = new StringBuffer();
                    zh.append("reqctrl=2026\n");
                    zh.append("ctrlcount=6\n");
                    zh.append("ctrlid_0=36688\n");
                    zh.append("ctrlvalue_0=");
                    zh.append(this.outCodeEdit.getText().toString()).append("\n");
                    zh.append("ctrlid_1=36689\n");
                    zh.append("ctrlvalue_1=").append(FundEntry.getLabel(this.selectedOutFund)).append("\n");
                    zh.append("ctrlid_2=36690\n");
                    zh.append("ctrlvalue_2=").append(this.inCodeEdit.getText().toString()).append("\n");
                    zh.append("ctrlid_3=36691\n");
                    zh.append("ctrlvalue_3=").append(this.selectedInFund.fundName).append("\n");
                    zh.append("ctrlid_4=36692\n");
                    zh.append("ctrlvalue_4=").append(this.amountEdit.getText().toString()).append("\n");
                    zh.append("ctrlid_5=36687\n");
                    // The last value is appended without a trailing newline, and ctrlcount must
                    // match the number of pairs written.
                    zh.append("ctrlvalue_5=").append(this.flag);
                    // A new id is allocated for each send; 2604 and 2029 equal CHICANG_FRAME_ID
                    // and ZHUANHUAN_PAGE_ID.
                    fetchSessionId();
                    AppServiceFacade.sendRequestAuto(2604, 2029, this.sessionId, zh.toString());
                }
                break;
            case R.id.ju_e_shuhui_tv:
                // Clicking the label toggles the box through setChecked, which calls
                // onCheckedChanged and so updates flag; flag is not written here.
                if (this.flag == 0) {
                    this.largeRedeemCheckBox.setChecked(true);
                } else if (this.flag == 1) {
                    this.largeRedeemCheckBox.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // initViews must come first, because the three edit fields passed on the next line are
        // only assigned there.
        initViews();
        AppUtils.disableSoftInput(this.outCodeEdit, this.inCodeEdit, this.amountEdit);
        super.onFinishInflate();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Only a focus gain switches keyboards; losing focus leaves them as they are.
            focusInputView(view);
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
        // Gives back the ids that fetchSessionId took from InstanceIdPool for this view.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam data) {
    }

    @Override
    public void receive(BaseDecoder data) {
        // Errors are shown only when both the message and the title are present. An error with
        // code 3004 then also sends what 4 (CLEAR_DATA) to uiHandler, even if nothing was shown.
        if (data instanceof ErrorResponse) {
            ErrorResponse fileInfo = (ErrorResponse) data;
            this.resultMessage = fileInfo.getMessage();
            this.resultTitle = fileInfo.getTitle();
            if (!(this.resultMessage == null || this.resultTitle == null)) {
                // A title equal to the kfsjj_text_data_title string is shown as a toast; any other
                // title gets a dialog.
                if (getResources().getString(R.string.kfsjj_text_data_title).equals(this.resultTitle)) {
                    post(new ShowToastTask2(this));
                } else {
                    showDialog(this.resultTitle, this.resultMessage, getContext());
                }
            }
            // Every code except 3004 stops here.
            if (3004 != fileInfo.getCode()) {
                return;
            }
            Message msg = new Message();
            msg.what = 4;
            this.uiHandler.sendMessage(msg);
        } else if (data instanceof GridDataPacket) {
            // Grid packets are not parsed here; they go to uiHandler with what 1
            // (UPDATE_TABLE_DATA) and the packet as obj.
            GridDataPacket listData = (GridDataPacket) data;
            Message msg1 = new Message();
            msg1.what = 1;
            msg1.obj = listData;
            this.uiHandler.sendMessage(msg1);
        } else if (data instanceof FieldResponse) {
            // Field packets go to uiHandler with what 5 (UPDATE_CTRL_DATA).
            FieldResponse pm = (FieldResponse) data;
            Message msg2 = new Message();
            msg2.what = 5;
            msg2.obj = pm;
            this.uiHandler.sendMessage(msg2);
        }
    }

    @Override
    public void receiveData(BaseDecoder data, ListenerReceiver client) {
        // Builds a row-by-column value matrix from the zhRuIDs columns, then turns each row into a
        // FundInfo2 and fills the transfer-in name and code arrays. Each column array returned by
        // getData and getColors must hold at least getRowCount() entries.
        if (data instanceof GridDataPacket) {
            GridDataPacket listData = (GridDataPacket) data;
            int row = listData.getRowCount();
            int column = this.zhRuIDs.length;
            // Array.newInstance with dimensions {row, column} creates an int[row][column] and a
            // String[row][column] filled with zeros and nulls.
            int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{row, column});
            String[][] currentValues = (String[][]) Array.newInstance(String.class, new int[]{row, column});
            for (int m = 0; m < column; m++) {
                int ctrlId = this.zhRuIDs[m];
                String[] temp = listData.getData(ctrlId);
                int[] ac = listData.getColors(ctrlId);
                // A column whose data or colors array is null is skipped entirely, so its cells
                // stay null and the matching setter later receives null.
                if (!(temp == null || ac == null)) {
                    for (int n = 0; n < row; n++) {
                        String value = temp[n];
                        // Only empty strings become "--"; a null entry is copied as null.
                        if ("".equals(value)) {
                            value = "--";
                        }
                        currentValues[n][m] = value;
                        colors[n][m] = ac[n];
                    }
                }
            }
            if (this.inFundList == null) {
                this.inFundList = new ArrayList();
            }
            // The same list object is reused and emptied, so any holder of it sees the new
            // contents.
            this.inFundList.clear();
            this.displayNamesFundo = new String[row];
            this.valueFundo = new String[row];
            // Each row's cells are routed by column id; for example, the cell under 2606 becomes
            // the code and valueFundo[mm], the cell under 2607 the name and displayNamesFundo[mm].
            for (int mm = 0; mm < row; mm++) {
                FundInfo2 info = new FundInfo2(this);
                for (int nn = 0; nn < column; nn++) {
                    if (2607 == this.zhRuIDs[nn]) {
                        info.setFundName(currentValues[mm][nn]);
                        this.displayNamesFundo[mm] = currentValues[mm][nn];
                    } else if (2615 == this.zhRuIDs[nn]) {
                        info.setPrice(currentValues[mm][nn]);
                    } else if (100 == this.zhRuIDs[nn]) {
                        info.setType(currentValues[mm][nn]);
                    } else if (2606 == this.zhRuIDs[nn]) {
                        info.setCode(currentValues[mm][nn]);
                        this.valueFundo[mm] = currentValues[mm][nn];
                    } else if (2630 == this.zhRuIDs[nn]) {
                        info.setCeiling(currentValues[mm][nn]);
                    } else if (2634 == this.zhRuIDs[nn]) {
                        info.setFloor(currentValues[mm][nn]);
                    } else if (2623 == this.zhRuIDs[nn]) {
                        info.setUnit(currentValues[mm][nn]);
                    } else if (2632 == this.zhRuIDs[nn]) {
                        info.setPairs(currentValues[mm][nn]);
                    }
                }
                this.inFundList.add(info);
                // These run once per row, so n rows post n ClearFieldsTask instances. A zero-row
                // reply empties the list but leaves feeModeNames and selectedInFund unchanged and
                // posts nothing.
                this.feeModeNames = null;
                this.selectedInFund = null;
                post(new ClearFieldsTask(this));
            }
        }
    }

    @Override
    public void request() {
        // When the widget manager reports retry as disabled, the login flow starts; otherwise the
        // grid is requested with an empty body to 2604/2027, the values of CHICANG_FRAME_ID and
        // CHICANG_PAGE_ID.
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            sendLoginRequest();
        } else {
            fetchSessionId();
            AppServiceFacade.sendRequestTyped(2604, 2027, this.sessionId, "");
        }
    }

    public void showDialog(String title, String message, Context context) {
        // The dialog is built later on the UI thread by the posted RepurchaseConfirmTask3 with the
        // given title and message.
        post(new RepurchaseConfirmTask3(this, title, message));
    }

    public void showSecondConfirmDialog() {
        // Shows confirmMessage under the revise_notice title; the positive button uses
        // DismissDialogListener and the negative one FundDismissClickListener.
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice)).setMessage(this.confirmMessage).setPositiveButton("\u662f", new DismissDialogListener(this)).setNegativeButton("\u5426", new FundDismissClickListener(this)).create().show();
    }

    public void showShouFeiDialog() {
        // Only opens once fee mode names have been stored; after receiveData resets them, clicks
        // do nothing until setFeeModeNames supplies new ones.
        if (this.feeModeNames != null) {
            post(new FeeModeDialogTask(this));
        }
    }

    public void showZhuanChuDialog() {
        // An empty or missing transfer-out list gets a toast, whereas showZhuanRuDialog stays
        // silent on an empty transfer-in list.
        if (this.outFundList == null || this.outFundList.size() == 0) {
            Toast.makeText(getContext(), "\u65e0\u53ef\u8f6c\u51fa\u57fa\u91d1", 3000).show();
        } else {
            post(new TransferOutDialogTask(this));
        }
    }

    public void showZhuanRuDialog() {
        if (this.inFundList != null && this.inFundList.size() != 0) {
            post(new TransferInDialogTask(this));
        }
    }

    @Override
    public void unlock() {
    }

    private void initInputWatchers() {
        // Clears and rebuilds the three entries, so calling it again replaces the keyboards. The
        // two code fields get a keyboard built with mode 0 and the amount field one built with
        // mode 1.
        if (this.watchers == null) {
            this.watchers = new ArrayList();
        }
        this.watchers.clear();
        StockInputMethod keyboard = new StockInputMethod(getContext(), 0);
        keyboard.startInputFor(this.outCodeEdit);
        ItemHolder2 watcherTemp1 = new ItemHolder2(this, null);
        watcherTemp1.view = this.outCodeEdit;
        watcherTemp1.detail = keyboard;
        watcherTemp1.position = 0;
        this.watchers.add(watcherTemp1);
        StockInputMethod keyboard1 = new StockInputMethod(getContext(), 0);
        keyboard1.startInputFor(this.inCodeEdit);
        ItemHolder2 watcherTemp2 = new ItemHolder2(this, null);
        watcherTemp2.view = this.inCodeEdit;
        watcherTemp2.detail = keyboard1;
        watcherTemp2.position = 1;
        this.watchers.add(watcherTemp2);
        StockInputMethod keyboard2 = new StockInputMethod(getContext(), 1);
        keyboard2.startInputFor(this.amountEdit);
        ItemHolder2 watcherTemp3 = new ItemHolder2(this, null);
        watcherTemp3.view = this.amountEdit;
        watcherTemp3.detail = keyboard2;
        watcherTemp3.position = 2;
        this.watchers.add(watcherTemp3);
    }

    private void closeInputWatchers() {
        // Only hides the windows; they are kept for reuse, while resetInputWatchers also dismisses
        // them.
        if (this.watchers != null && this.watchers.size() > 0) {
            for (int i = 0; i < this.watchers.size(); i++) {
                ItemHolder2 watcherTemp = (ItemHolder2) this.watchers.get(i);
                if (watcherTemp != null) {
                    StockInputMethod emojiKeyboard = watcherTemp.detail;
                    if (emojiKeyboard != null) {
                        emojiKeyboard.hideWindowInternal();
                    }
                }
            }
        }
    }

    /**
     * Hides and then dismisses every keyboard window, for when the page goes to the background or
     * exits.
     */
    private void resetInputWatchers() {
        if (this.watchers != null && this.watchers.size() > 0) {
            for (int i = 0; i < this.watchers.size(); i++) {
                ItemHolder2 watcherTemp = (ItemHolder2) this.watchers.get(i);
                if (watcherTemp != null) {
                    StockInputMethod emojiKeyboard = watcherTemp.detail;
                    if (emojiKeyboard != null) {
                        emojiKeyboard.hideWindowInternal();
                        emojiKeyboard.dismissWindow();
                    }
                }
            }
        }
    }

    /**
     * Reads the confirm text from field 36713 and opens the second confirm dialog only when it is
     * non-empty. A null packet or an empty message leaves the screen unchanged.
     */
    private void handleConfirmResponse(FieldResponse data) {
        if (data != null) {
            String firstButtonName = data.getFieldValue(36711);
            if (!(firstButtonName == null || firstButtonName.equals(""))) {
                firstButtonName.trim();
            }
            String secondButtonName = data.getFieldValue(36712);
            if (!(secondButtonName == null || secondButtonName.equals(""))) {
                secondButtonName.trim();
            }
            this.confirmMessage = data.getFieldValue(36713);
            if (!(this.confirmMessage == null || this.confirmMessage.equals(""))) {
                // The trimmed text is stored back in confirmMessage, which showSecondConfirmDialog
                // then reads.
                this.confirmMessage = this.confirmMessage.trim();
                showSecondConfirmDialog();
            }
        }
    }

    private void fillZhuanChuFunds(GridDataPacket data) {
        // The instanceof test is false only for null, so a null packet leaves everything
        // unchanged.
        if (data instanceof GridDataPacket) {
            GridDataPacket listData = data;
            int row = listData.getRowCount();
            // Eight columns, one per zhChuIDs entry. Cell handling matches receiveData: null
            // columns stay null and empty strings become "--".
            int column = this.zhChuIDs.length;
            int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{row, column});
            String[][] currentValues = (String[][]) Array.newInstance(String.class, new int[]{row, column});
            for (int m = 0; m < column; m++) {
                int ctrlId = this.zhChuIDs[m];
                String[] temp = listData.getData(ctrlId);
                int[] ac = listData.getColors(ctrlId);
                if (!(temp == null || ac == null)) {
                    for (int n = 0; n < row; n++) {
                        String value = temp[n];
                        if ("".equals(value)) {
                            value = "--";
                        }
                        currentValues[n][m] = value;
                        colors[n][m] = ac[n];
                    }
                }
            }
            if (this.outFundList == null) {
                this.outFundList = new ArrayList();
            }
            this.outFundList.clear();
            // These arrays are allocated on every reply with that reply's row count. Rows write
            // into them by the same row index.
            this.valueFunder = new String[row];
            this.displayNamesFunder = new String[row];
            for (int mm = 0; mm < row; mm++) {
                FundEntry info = new FundEntry(this);
                for (int nn = 0; nn < column; nn++) {
                    if (2607 == this.zhChuIDs[nn]) {
                        info.setLabel(currentValues[mm][nn]);
                        this.valueFunder[mm] = currentValues[mm][nn];
                    } else if (2606 == this.zhChuIDs[nn]) {
                        info.setCode(currentValues[mm][nn]);
                        this.displayNamesFunder[mm] = currentValues[mm][nn];
                    } else if (2616 == this.zhChuIDs[nn]) {
                        info.setKind(currentValues[mm][nn]);
                    } else if (2626 == this.zhChuIDs[nn]) {
                        info.setRate(currentValues[mm][nn]);
                    } else if (2618 == this.zhChuIDs[nn]) {
                        info.setName(currentValues[mm][nn]);
                    } else if (2634 == this.zhChuIDs[nn]) {
                        info.setUnit(currentValues[mm][nn]);
                    } else if (2125 == this.zhChuIDs[nn]) {
                        info.setRemark(currentValues[mm][nn]);
                    } else if (2147 == this.zhChuIDs[nn]) {
                        info.setExtra(currentValues[mm][nn]);
                    }
                }
                this.outFundList.add(info);
            }
            // Fields are enabled only when at least one transfer-out row arrived. An empty reply
            // clears the list but leaves the inputs and the button text as they were.
            if (this.outFundList != null && this.outFundList.size() != 0) {
                this.outCodeEdit.setEnabled(true);
                this.outCodeEdit.setHint("\u8f6c\u51fa\u4ee3\u7801");
                this.inCodeEdit.setEnabled(true);
                this.inCodeEdit.setHint("\u8f6c\u5165\u4ee3\u7801");
                // A fund kept from an earlier choice keeps its label on the button; otherwise the
                // default text is set.
                if (this.selectedOutFund != null) {
                    this.outFundButton.setText(FundEntry.getLabel(this.selectedOutFund));
                } else {
                    this.outFundButton.setText("\u57fa\u91d1\u540d\u79f0");
                }
            }
        }
    }

    /**
     * Allocates a request id tied to this view. On FrameParseException it stores and returns -1.
     * onRemove releases the id again.
     */
    private int fetchSessionId() {
        try {
            // allocateId ties the id to this view, which onRemove later releases.
            this.sessionId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e1) {
            e1.printStackTrace();
            this.sessionId = -1;
        }
        return this.sessionId;
    }

    private void sendLoginRequest() {
        // Sends what 3 (HANDLER_LOGIN_FIRST) to uiHandler, then registers a hidden UpdateAction(0,
        // 2602).
        Message msg = new Message();
        msg.what = 3;
        this.uiHandler.sendMessage(msg);
        UpdateAction loginRequest = new UpdateAction(0, 2602);
        loginRequest.setVisible(false);
        AppServiceFacade.registerCallback(loginRequest);
    }
}
