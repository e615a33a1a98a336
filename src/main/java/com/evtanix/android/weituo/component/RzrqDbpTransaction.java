/*
 * A form view where a holdings list or a typed code fills the stock code and quantity fields, with
 * optional seat and account fields. The query button checks the code and quantity, then sends a
 * request built from all four fields; the request number depends on mode, which is read from a
 * layout attribute. Replies arrive in receive and are passed as numbered messages to a
 * TransactionHandler, and error replies can raise confirm or text dialogs. Focus moves go through
 * resolveFocus, which keeps at most one custom StockInputMethod keyboard open. Static accessors
 * let other classes that hold an instance reach its private fields and methods.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.AppHolder;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.StockInfo;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.StockInputMethod;
import unnamed.ResourceIds;
import unnamed.AccountCodeWatcher;
import unnamed.TransactionMessageDialog;
import unnamed.ConfirmDialogRunnable;
import unnamed.HideKeyboardRunnable;
import unnamed.CellHolder;
import unnamed.TransactionHandler;
import unnamed.StockSelectListener;

/**
 * 担保品转入转出界面，mode 为 2 时使用信用持仓列表
 */
public class RzrqDbpTransaction extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, ComponentLifecycle, RequestHandler, StockSelectListener {
    private EditText stockCodeEt;

    private TextView stockNameTv;

    private EditText ghslEt;

    private EditText ordinarySeatEt;

    private EditText ordinaryAccountEt;

    private Button queryButton;

    private TextView ordinaryAccountTv;

    /**
     * Set and read only through the static accessors at the end of the class; no method here reads
     * it.
     */
    private boolean inputBlocked = false;

    /**
     * Holds the CellHolder entries built in initFocusItems, one per keyboard-driven field with
     * positions 0 to 2; resolveFocus walks it on every focus move.
     */
    private ArrayList focusItems;

    /**
     * Stays 1 unless the layout attribute says otherwise; 2 switches the holdings list to credit
     * holdings and changes the submit request number from 1959 to 1961.
     */
    private int mode = 1;

    private WeiTuoChicangStockList stockList;

    private Button refreshButton;

    /**
     * Lines of field 2108 from the last query reply; the account label shows the first one.
     */
    private String[] accountLines;

    private String ordinaryAccountPrefix = "普通账户：";

    private TransactionHandler handler;

    /**
     * What-codes of the Messages sent to handler: 1 and 2 carry field and error replies, 3 goes
     * with a login-first request, 4 carries a selected stock's market, and 5 or 6 come from
     * applyQueryResult depending on whether field 2108 is empty.
     */
    public static final int UPDATE_CTRL_DATA = 1;

    public static final int UPDATE_TEXT_DATA = 2;

    public static final int HANDLER_LOGIN_FIRST = 3;

    public static final int CLEAR_DATA = 4;

    public static final int HIDE_TWO_EDITTEXT = 5;

    public static final int SHOW_TWO_EDITTEXT = 6;

    /**
     * Does not call init, so mode stays 1 when the view is built in code.
     */
    public RzrqDbpTransaction(Context context) {
        super(context);
    }

    public RzrqDbpTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext(), attrs);
    }

    /**
     * Reads index 0 of the styled attributes into mode, defaulting to 1; it runs from the
     * constructor, before onFinishInflate, so initViews already sees the right mode.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.rzrqDbpTransactionAttrs);
        mode = ta.getInt(0, 1);
        ta.recycle();
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Asks for login first only when the frame's widget manager has retry disabled; otherwise
     * nothing is sent here.
     */
    @Override
    public void request() {
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            requestLoginFirst();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
        // Returns the id that getSeatIndex takes from the same pool on each submit.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onForeground() {
        // Refreshes only when the list has not yet received data, so coming back to the page does
        // not re-query a loaded list.
        if (!stockList.isReceiveDataSuccess()) {
            stockList.requestByRefresh();
        }
    }

    @Override
    public void onBackground() {
        // Passing null matches no focus entry, so every open custom keyboard is hidden.
        resolveFocus(null);
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {

    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up before the superclass call; mode must already be set by init for the
        // credit-list switch.
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {

        stockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
        if (mode == 2) {
            stockList.changeToXinYongChicangList();

        }
        // 设置选择股票的监听器
        stockList.addItemClickStockSelectListner(this);
        stockList.setInTransaction(true);

        stockNameTv = (TextView) findViewById(R.id.stockname_tv);
        stockNameTv.setOnClickListener(this);

        ordinaryAccountTv = (TextView) findViewById(R.id.btn_ordinary_account);

        queryButton = (Button) findViewById(R.id.btn_cx);
        queryButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        ghslEt = (EditText) findViewById(R.id.ghsl_et);
        ghslEt.setOnClickListener(this);
        ghslEt.setOnKeyListener(this);
        ghslEt.setOnFocusChangeListener(this);

        ordinarySeatEt = (EditText) findViewById(R.id.ordinary_seat_et);
        ordinarySeatEt.setOnClickListener(this);
        ordinarySeatEt.setOnKeyListener(this);
        ordinarySeatEt.setOnFocusChangeListener(this);

        ordinaryAccountEt = (EditText) findViewById(R.id.ordinary_account_et);
        ordinaryAccountEt.setOnClickListener(this);
        ordinaryAccountEt.setOnKeyListener(this);
        ordinaryAccountEt.setOnFocusChangeListener(this);

        stockCodeEt = (EditText) findViewById(R.id.stockcode_et);
        stockCodeEt.setOnClickListener(this);
        stockCodeEt.setOnKeyListener(this);
        stockCodeEt.setOnFocusChangeListener(this);
        stockCodeEt.addTextChangedListener(new AccountCodeWatcher(this));

        // Must come after the lookups above because each input method is bound to an EditText
        // found here; handler is created last.
        initFocusItems();
        handler = new TransactionHandler(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press (action value 0) is handled; release and other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean result = super.onKeyDown(keyCode, event);
                // Back is consumed only when resolveFocus reports that a keyboard was closed (a
                // position other than -1); otherwise false lets the back press go on, for example
                // to leave the page.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return (resolveFocus(null) != -1);
                }
                else {
                    return result;
                }

            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == stockCodeEt) {
            stockCodeEt.requestFocus();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // No break here: after moving focus to the code field it falls into the next case, which
        // puts the cursor at the end of the code and opens its keyboard.
        case R.id.stockname_tv:
            stockCodeEt.requestFocus();
        case R.id.stockcode_et:
            String stockCode = stockCodeEt.getText().toString();
            stockCodeEt.setSelection(stockCode.length());
            resolveFocus(stockCodeEt);
            break;
        case R.id.ghsl_et:
        case R.id.ordinary_seat_et:
        case R.id.ordinary_account_et:
            resolveFocus(v);
            break;
        case R.id.btn_cx:
        	 // Builds a newline-separated key=value body; ctrlcount must match the four
        	 // ctrlid/ctrlvalue pairs, numbered 0 to 3 in order. Seat and account values are sent
        	 // even when their fields are hidden or empty.
        	 if (validateInput()) {
                 StringBuffer sb = new StringBuffer("reqctrl=5113");
                 sb.append("\nctrlcount=4");

                 sb.append("\nctrlid_0=2102");
                 sb.append("\nctrlvalue_0=");
                 sb.append(stockCodeEt.getText().toString());

                 sb.append("\nctrlid_1=2111");
                 sb.append("\nctrlvalue_1=");
                 sb.append(ghslEt.getText().toString());

                 sb.append("\nctrlid_2=36640");
                 sb.append("\nctrlvalue_2=");
                 sb.append(ordinarySeatEt.getText().toString());

                 sb.append("\nctrlid_3=36641");
                 sb.append("\nctrlvalue_3=");
                 sb.append(ordinaryAccountEt.getText().toString());
                 // Only mode 1 or 2 sends; any other mode builds the body and drops it.
                 // getSeatIndex takes a fresh id on each submit and gives -1 if that fails.
                 if (mode == 1) {
                     AppServiceFacade.sendRequestAuto(2604, 1959, getSeatIndex(), sb.toString());
                 }
                 else if (mode == 2) {
                     AppServiceFacade.sendRequestAuto(2604, 1961, getSeatIndex(), sb.toString());
                 }
             }
            break;
        case R.id.btn_refresh:
            stockList.requestByRefresh();
            break;
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored; keyboards close only when another field gains focus, on back,
        // or in onBackground.
        if (hasFocus) {
            resolveFocus(view);
            if (view == stockCodeEt) {
                // With a full six-character code, selecting it all lets the next entry replace the
                // code instead of appending to it.
                if (stockCodeEt.getText().toString().length() == 6) {
                    stockCodeEt.selectAll();
                }
            }
        }
    }

    /**
     * 此方法解决了控件焦点的转移，进入事务后，控件均应通过该方法获得焦点
     * 
     * @param view
     *            要获得焦点的控件视图
     * @return 上一个控件对应的Postion
     */
    private int resolveFocus(View view) {
        // The returned position is that of the last entry whose keyboard was actually open, or -1
        // if none was. Example: quantity keyboard open, code field tapped: entry 0 matches and
        // opens, entry 1 closes and id becomes 1, entry 2 was closed, so it returns 1.
        int id = -1;
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0, size = focusItems.size(); i < size; i++) {
                CellHolder aItem = (CellHolder) focusItems.get(i);
                if (aItem != null && aItem.item != null) {
                    StockInputMethod holder = aItem.item;
                    if (aItem.view == view) {
                        // For the matching entry, a HideKeyboardRunnable is posted for the view
                        // and the entry's own StockInputMethod is shown.
                        post(new HideKeyboardRunnable(this, view));
                        openKeyboard(holder);
                        // Below API 14 the EditText's raw input type is set to 0, the TYPE_NULL
                        // value.
                        if (Build.VERSION.SDK_INT < 14 && view instanceof EditText) {
                            ((EditText) view).setRawInputType(0);
                        }
                    }
                    else {
                        if (hideKeyboard(holder)) {
                            id = aItem.position;
                        }
                    }

                }
            }
        }

        return id;
    }

    /**
     * 关闭键盘
     * 
     * @param holder
     */
    private boolean hideKeyboard(StockInputMethod holder) {
        // Reports whether it actually closed something, which resolveFocus uses to build its
        // return value.
        if (holder.isShowing()) {
            holder.hideWindowInternal();
            return true;
        }
        return false;
    }

    /**
     * 打开键盘
     * 
     * @param holder
     */
    private void openKeyboard(StockInputMethod holder) {
        // The guard keeps showWindow from being called on a keyboard that is already open.
        if (!holder.isShowing()) {
            holder.showWindow(true, getContext());
        }
    }

    /**
     * 初始化焦点
     * 
     */
    private void initFocusItems() {
        // Clearing first makes repeat calls rebuild the list instead of adding duplicates.
        if (focusItems == null) {
            focusItems = new ArrayList();
        }
        focusItems.clear();
        // Each field gets its own StockInputMethod, created with type 0, 1 and 2 in turn and bound
        // to its EditText by startInputFor. The seat field gets no entry, so focusing it opens no
        // custom keyboard and closes any open one.
        StockInputMethod stockCodeIM = new StockInputMethod(getContext(), 0);
        stockCodeIM.startInputFor(stockCodeEt);
        CellHolder focusItemHolder = new CellHolder(this, null);
        focusItemHolder.view = stockCodeEt;
        focusItemHolder.item = stockCodeIM;
        focusItemHolder.position = 0;
        focusItems.add(focusItemHolder);

        StockInputMethod umInputMethod = new StockInputMethod(getContext(), 1);
        umInputMethod.startInputFor(ghslEt);
        CellHolder cellHolder = new CellHolder(this, null);
        cellHolder.view = ghslEt;
        cellHolder.item = umInputMethod;
        cellHolder.position = 1;
        focusItems.add(cellHolder);

        StockInputMethod upwardsAmount = new StockInputMethod(getContext(), 2);
        upwardsAmount.startInputFor(ordinaryAccountEt);
        cellHolder = new CellHolder(this, null);
        cellHolder.view = ordinaryAccountEt;
        cellHolder.position = 2;
        cellHolder.item = upwardsAmount;
        focusItems.add(cellHolder);
    }

    /**
     * 获取递交委托所用的 SeatIndex，失败时返回 -1
     * 
     * @return
     */
    private int getSeatIndex() {
        try {
            return InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            // On FrameParseException the trace is printed and -1 is returned, which the submit
            // path passes on as the seat index.
            e.printStackTrace();
            return -1;
        }
    }

    private void showSeatFields() {
        ordinarySeatEt.setVisibility(View.VISIBLE);
        ordinaryAccountEt.setVisibility(View.VISIBLE);
    }

    private void hideSeatFields() {
        ordinarySeatEt.setVisibility(View.GONE);
        ordinaryAccountEt.setVisibility(View.GONE);
    }

    private void requestLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        // The action is registered with the facade after the login-first message is queued, and is
        // marked not visible.
        UpdateAction action = new UpdateAction(0, 2602);
        action.setVisible(false);
        AppServiceFacade.registerCallback(action);
    }

    private boolean validateInput() {
        boolean validate = false;
        String stockcode = stockCodeEt.getText().toString();
        String ghsl = ghslEt.getText().toString();
        String noInput = getResources().getString(R.string.stock_input_first);

        // Checks run in order and stop at the first gap: an empty code shows only the code prompt,
        // even if the quantity is also empty. Seat and account are not checked.
        if (stockcode == null || stockcode.equals("")) {
            showTextMessage("\u63d0\u793a", noInput);
        }
        else if (ghsl == null || ghsl.equals("")) {
            noInput = getResources().getString(R.string.input_ghsl_first);
            showTextMessage("\u63d0\u793a", noInput);
        }
        else {
            validate = true;
        }

        return validate;
    }

    @Override
    public void receive(BaseDecoder baseDecoder) {
        // Replies are not applied here. Field replies are wrapped as UPDATE_CTRL_DATA and error
        // replies as UPDATE_TEXT_DATA for handler; any other decoder type is dropped and no
        // message is sent.
        Message msg = new Message();
        if (baseDecoder instanceof FieldResponse) {
            FieldResponse res = (FieldResponse) baseDecoder;
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = res;
            handler.sendMessage(msg);
        }
        else if (baseDecoder instanceof ErrorResponse) {
            ErrorResponse resError = (ErrorResponse) baseDecoder;
            msg.what = UPDATE_TEXT_DATA;
            msg.obj = resError;
            handler.sendMessage(msg);
        }
    }

    private void applyQueryResult(FieldResponse res) {
        // A null reply changes nothing and sends no message.
        if (res == null) {
            return;
        }
        Message msg = new Message();
        // An empty field 2108 asks handler to show the two fields; otherwise its first line goes
        // into the account label and handler is asked to hide them, so "A1\nB2" shows the prefix
        // followed by A1.
        String accountText = res.getFieldValue(2108).trim();
        if (accountText == null || "".equals(accountText)) {
            msg.what = SHOW_TWO_EDITTEXT;
        }
        else {
            accountLines = accountText.split("\n");
            if (accountLines != null && accountLines.length > 0) {
                ordinaryAccountTv.setText(ordinaryAccountPrefix + accountLines[0]);
                msg.what = HIDE_TWO_EDITTEXT;
            }
        }
        handler.sendMessage(msg);
        accountText = res.getFieldValue(2103).trim();
        // For the name and quantity, an empty value leaves the view as it is, while the literal
        // text "null" clears it.
        if (accountText != null && !accountText.equals("")) {
            if ("null".equals(accountText)) {
                stockNameTv.setText("");
            }
            else {
                stockNameTv.setText(accountText);
            }
        }

        accountText = res.getFieldValue(2111).trim();
        if (accountText != null && !accountText.equals("")) {
            if ("null".equals(accountText)) {
                ghslEt.setText("");
            }
            else {
                ghslEt.setText(accountText);
            }
        }
        // Seat and account values are multi-line and only their second line is used, untrimmed:
        // "x\ny" gives y, while a single-line value leaves the field unchanged.
        accountText = res.getFieldValue(36640);
        if (accountText != null && !accountText.equals("")) {
            String[] accounts = accountText.split("\n");
            if (accounts != null && accounts.length > 1) {
                accountText = accounts[1];
                if ("null".equals(accountText)) {
                    ordinarySeatEt.setText("");
                }
                else {
                    ordinarySeatEt.setText(accountText);
                }
            }
        }
        accountText = res.getFieldValue(36641);
        if (accountText != null && !accountText.equals("")) {
            String[] accounts = accountText.split("\n");
            if (accounts != null && accounts.length > 1) {
                accountText = accounts[1];
                if ("null".equals(accountText)) {
                    ordinaryAccountEt.setText("");
                }
                else {
                    ordinaryAccountEt.setText(accountText);
                }
            }
        }
    }

    /**
     * 处理错误对话数据
     * 
     * @param errResponse
     */
    private void handleErrorResponse(ErrorResponse errResponse) {
        // Codes 3016 and 3020 become confirm dialogs tagged 1960 and 1962; any other code is shown
        // as a plain message with the reply's title and text.
        if (3016 == errResponse.getCode()) {
            showConfirmDialog(errResponse, 1960);
        }
        else if (3020 == errResponse.getCode()) {
            showConfirmDialog(errResponse, 1962);
        }
        else {
            String caption = errResponse.getTitle();
            String msg = errResponse.getMessage();
            showTextMessage(caption, msg);
        }
    }

    /**
     * 弹出确认对话框
     * 
     * @param errResponse
     */
    public void showConfirmDialog(ErrorResponse errResponse, int type) {
        String caption = errResponse.getTitle();
        String msg = errResponse.getMessage();
        // If either the title or the message is null, no dialog is posted at all.
        if (caption != null && msg != null) {
            post(new ConfirmDialogRunnable(this, caption, msg, type));
        }
    }

    /**
     * 弹出消息对话框
     * 
     * @param caption
     */
    public void showTextMessage(CharSequence caption, CharSequence msg) {
        // View.post queues the dialog runnable on the view's UI thread, so callers need not be on
        // that thread.
        post(new TransactionMessageDialog(this, caption, msg));
    }

    @Override
    public void notifySelectStock(StockInfo item) {
        // Only the selected item's market is passed on; its other fields are not read here.
        Message msg = new Message();
        msg.what = CLEAR_DATA;
        msg.obj = item.market;
        handler.sendMessage(msg);
    }

    /**
     * 静态访问方法，供外部调用
     */
    public static EditText getStockCodeEt(RzrqDbpTransaction arg) {
        // Each static accessor below simply forwards to the given instance, exposing a private
        // field or method.
        return arg.stockCodeEt;
    }

    public static TextView getStockNameTv(RzrqDbpTransaction arg) {
        return arg.stockNameTv;
    }

    public static EditText getGhslEt(RzrqDbpTransaction arg) {
        return arg.ghslEt;
    }

    public static EditText getOrdinarySeatEt(RzrqDbpTransaction arg) {
        return arg.ordinarySeatEt;
    }

    public static EditText getOrdinaryAccountEt(RzrqDbpTransaction arg) {
        return arg.ordinaryAccountEt;
    }

    public static TextView getOrdinaryAccountTv(RzrqDbpTransaction arg) {
        return arg.ordinaryAccountTv;
    }

    public static int resolveFocus(RzrqDbpTransaction arg, View v) {
        return arg.resolveFocus(v);
    }

    public static boolean setInputBlocked(RzrqDbpTransaction arg, boolean bo) {
        // Returns the value just assigned.
        return arg.inputBlocked = bo;
    }

    public static boolean isInputBlocked(RzrqDbpTransaction arg) {
        return arg.inputBlocked;
    }

    public static void handleErrorResponse(RzrqDbpTransaction arg, ErrorResponse errResponse) {
        arg.handleErrorResponse(errResponse);
    }

    public static void applyQueryResult(RzrqDbpTransaction arg, FieldResponse res) {
        arg.applyQueryResult(res);
    }

    public static void hideSeatFieldsOf(RzrqDbpTransaction arg) {
        arg.hideSeatFields();
    }

    public static void showSeatFieldsOf(RzrqDbpTransaction arg) {
        arg.showSeatFields();
    }

    /**
     * Like the submit path, each call takes a new id from the pool.
     */
    public static int getSeatIndex(RzrqDbpTransaction arg) {
        return arg.getSeatIndex();
    }

    public static int getMode(RzrqDbpTransaction arg) {
        return arg.mode;
    }

    public static TransactionHandler getHandler(RzrqDbpTransaction arg) {
        return arg.handler;
    }

}
