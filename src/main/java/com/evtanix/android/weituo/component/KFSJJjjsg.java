/*
 * A fund subscription form built on a LinearLayout, holding a fund code box, an amount box, a
 * fee-mode spinner and read-only info labels. request() either asks for login or sends a query
 * through AppServiceFacade, and receive() turns each decoded reply into a Message for
 * PurchaseMessageHandler. Field replies come back through onQueryResult, which fills the labels,
 * the spinner and any pending fund code. The subscribe button checks both inputs and sends a
 * key=value request with the session id from InstanceIdPool. The two edit boxes use
 * StockInputMethod windows kept in inputItems, and initViews, run from onFinishInflate, must
 * finish before anything else touches the fields.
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
import android.view.inputmethod.EditorInfo;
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

import unnamed.ActionParam;
import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.PurchaseMessageHandler;
import unnamed.FrameParseException;
import unnamed.RequestHandler;
import unnamed.StockCodeTextWatcher;
import unnamed.StockConfirmDialogListener;
import unnamed.StockConfirmRunnable;
import unnamed.StockDismissDialogListener;
import unnamed.StockHideKeyboardRunnable;
import unnamed.StockInputMethod;
import unnamed.StockItemHolder;
import unnamed.StockSpinnerRunnable;
import unnamed.StockToastRunnable;
import unnamed.StockTouchListener;
import unnamed.UpdateAction;

/**
 * Acts as its own click, focus, spinner, lifecycle and reply listener, so every callback below
 * works on the same instance fields.
 */
public class KFSJJjjsg extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, ComponentLifecycle, RequestHandler {
    // 输入框与输入法的对应项
    private ArrayList inputItems;
    // 基金代码编辑框
    private EditText fundCodeEdit;
    // 申购金额编辑框
    private EditText subscribeAmountEdit;
    // 基金代码待填充
    private String pendingFundCode = "";
    // 是否是由运行参数填充的基金代码
    private boolean fillFromParam = false;
    // 交互时，弹出框信息
    private String dialogMessage, dialogTitle;
    /**
     * Created in initViews, and receive and requestLogin send their Messages to it, so neither may
     * run before inflation finishes.
     */
    private PurchaseMessageHandler handler;
    private Button backButton, queryButton, subscribeButton;
    // 最小购买金额
    private TextView minBuyPriceView;
    // 基金净值
    private TextView fundValueView;
    // 基金类型
    private TextView fundTypeView;
    // 可用金额
    private TextView availableBalanceView;
    // 基金状态
    private TextView fundStateView;
    // 基金名称
    private TextView productNameView;
    // 收费方式
    private Spinner feeModeSpinner;
    /**
     * Last id stored by fetchSessionId, or -1 if allocation failed; request() reads this field
     * rather than the return value.
     */
    private int sessionId;
    /**
     * Message.what codes for handler; this class itself sends UPDATE_TABLE_DATA, UPDATE_CTRL_DATA,
     * HANDLER_LOGIN_FIRST and CLEAR_DATA.
     */
    public static final int SHOW_CONFIRM_DIALOG = 1;
    public static final int SHOW_ERROR_DIALOG = 2;
    public static final int UPDATE_TABLE_DATA = 3;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int HANDLER_LOGIN_FIRST = 6;
    public static final int CLEAR_DATA = 7;
    // 二次确认信息
    private String confirmMessage = null;

    /**
     * Both constructors only call super; child views are bound later in onFinishInflate, so the
     * view fields stay null until then.
     */
    public KFSJJjjsg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFSJJjjsg(Context context) {
        super(context);
    }

    /**
     * Binds each child view by id and registers this instance as its listener; resetInputItems
     * comes last because the input holders need fundCodeEdit and subscribeAmountEdit to be
     * non-null.
     */
    private void initViews() {
        handler = new PurchaseMessageHandler(this);

        // 返回按钮
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        // 查询按钮
        queryButton = (Button) findViewById(R.id.btnCx);
        queryButton.setOnClickListener(this);
        // 申购按钮
        subscribeButton = (Button) findViewById(R.id.btn_sengou);
        subscribeButton.setOnClickListener(this);
        // 最小申购认购金额
        minBuyPriceView = (TextView) findViewById(R.id.min_buy_price);
        // 基金净值
        fundValueView = (TextView) findViewById(R.id.fund_value);
        // 基金类型
        fundTypeView = (TextView) findViewById(R.id.jjlx_value);
        // 可用金额
        availableBalanceView = (TextView) findViewById(R.id.available_balance);
        // 基金状态
        fundStateView = (TextView) findViewById(R.id.fund_state_value);
        // 产品名称
        productNameView = (TextView) findViewById(R.id.productName);
        // 认购金额
        subscribeAmountEdit = (EditText) findViewById(R.id.rengou_jine_et);
        subscribeAmountEdit.setOnFocusChangeListener(this);
        subscribeAmountEdit.setOnClickListener(this);
        // 基金代码
        fundCodeEdit = (EditText) findViewById(R.id.found_code_et);
        fundCodeEdit.setOnClickListener(this);
        fundCodeEdit.setOnFocusChangeListener(this);
        // TextView.setText fires this watcher synchronously, so the code fill in applyQueryResult
        // reaches it as well as typing does.
        fundCodeEdit.addTextChangedListener(new StockCodeTextWatcher(this));
        // 收费方式
        feeModeSpinner = (Spinner) findViewById(R.id.shoufei_fangshi_sp);
        feeModeSpinner.setOnItemSelectedListener(this);
        feeModeSpinner.setOnTouchListener(new StockTouchListener(this));

        // 初始化输入法
        resetInputItems();
    }

    /**
     * 处理文本返回值
     */
    private void applyQueryResult(FieldResponse response) {
        // A null response is ignored; for each field an absent or empty value leaves the widget
        // unchanged rather than clearing it.
        if (response != null) {
            // 基金代码
            String fundCode = response.getFieldValue(36676);
            if (fundCode != null && !fundCode.equals("")) {

            }
            // 申购金额
            String subscribeAmount = response.getFieldValue(36677);
            if (subscribeAmount != null && !subscribeAmount.equals("")) {
                subscribeAmount = subscribeAmount.trim();
                // The literal text "null" clears the box, e.g. " null " trims to "null" and the
                // amount box becomes empty.
                if ("null".equals(subscribeAmount)) {
                    subscribeAmountEdit.setText("");
                } else {
                    subscribeAmountEdit.setText(subscribeAmount);
                }
            }
            // 最小买入金额
            String minBuyPrice = response.getFieldValue(36678);
            if (minBuyPrice != null && !minBuyPrice.equals("")) {
                minBuyPrice = minBuyPrice.trim();
                minBuyPriceView.setText(minBuyPrice);
            }
            // 可用金额
            String availableBalance = response.getFieldValue(36679);
            if (availableBalance != null && !availableBalance.equals("")) {
                availableBalance = availableBalance.trim();
                availableBalanceView.setText(availableBalance);
            }
            // 基金净值
            String fundValue = response.getFieldValue(36680);
            if (fundValue != null && !fundValue.equals("")) {
                fundValue = fundValue.trim();
                fundValueView.setText(fundValue);
            }
            // 基金状态
            String fundState = response.getFieldValue(36681);
            if (fundState != null && !fundState.equals("")) {
                fundState = fundState.trim();
                fundStateView.setText(fundState);
            }
            // 基金类型
            String fundType = response.getFieldValue(36682);
            if (fundType != null && !fundType.equals("")) {
                fundType = fundType.trim();
                fundTypeView.setText(fundType);
            }
            // 收费方式
            String feeModes = response.getFieldValue(36684);
            if (feeModes != null && !feeModes.equals("")) {
                // Fee modes arrive as one newline-separated string, e.g. "A\nB" becomes two
                // spinner entries, with index 0 preselected.
                String[] data = feeModes.split("\n");
                populateFeeModeSpinner(feeModeSpinner, data, 0);
            }
            // 产品名称
            String productName = response.getFieldValue(36686);
            if (productName != null && !"".equals(productName)) {
                productName = productName.trim();
                // Line breaks inside the name are removed after trimming, e.g. " X\nY " becomes
                // "XY".
                productName = productName.replace("\n", "");
                productNameView.setText(productName);
            }
            String minFundValue = response.getFieldValue(36711);
            if (minFundValue != null && !minFundValue.equals("")) {
                minFundValue = minFundValue.trim();
            }
            String maxBuyCount = response.getFieldValue(36712);
            if (maxBuyCount != null && !maxBuyCount.equals("")) {
                maxBuyCount = maxBuyCount.trim();
            }
            // 二次确认信息
            confirmMessage = response.getFieldValue(36713);
            // confirmMessage is overwritten on every reply, even with null; a non-empty value
            // opens the yes/no dialog at once, and the dialog reads this field.
            if (confirmMessage != null && !confirmMessage.equals("")) {
                confirmMessage = confirmMessage.trim();
                showSecondConfirmDialog();
            }

            // A code from parseRuntimeParam is applied only here, after a query reply, then
            // cleared so it is used once; fillFromParam is set before setText so the watcher it
            // triggers sees true.
            if (pendingFundCode != null && !"".equals(pendingFundCode)) {
                fillFromParam = true;
                fundCodeEdit.setText(pendingFundCode);
                pendingFundCode = "";
            }
        }
    }

    /**
     * 处理表格返回值
     */
    private void applyTableResult(GridDataPacket response) {

    }

    /**
     * 填充收费方式
     */
    private void populateFeeModeSpinner(Spinner spinner, String[] data, int defaultId) {
        if (data != null) {
            // The spinner is filled in a posted runnable, after this method returns; a null array
            // does nothing.
            post(new StockSpinnerRunnable(this, data, spinner, defaultId));
        }
    }

    /**
     * Static entry point that forwards a field reply to applyQueryResult.
     */
    public static void onQueryResult(KFSJJjjsg view, FieldResponse response) {
        view.applyQueryResult(response);
    }

    public static void onTableResult(KFSJJjjsg view, GridDataPacket response) {
        view.applyTableResult(response);
    }

    /**
     * 页面移除，释放实例id
     */
    @Override
    public void onRemove() {
        // Returns this instance's id to InstanceIdPool when the page is removed.
        InstanceIdPool.releaseId(this);
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    /**
     * 页面初始化完成
     */
    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 上下文获取焦点
     */
    @Override
    public void onActivity() {

    }

    /**
     * 解析运行参数
     */
    @Override
    public void parseRuntimeParam(ActionParam actionParam) {
        // Only a type-0 parameter is used, and its value is cast to String; it waits in
        // pendingFundCode until the next query reply.
        if (actionParam != null) {
            if (actionParam.getType() == 0) {
                String param = (String) actionParam.getValue();
                if (param != null) {
                    pendingFundCode = param;
                }
            }
        }
    }

    /**
     * 锁定
     */
    @Override
    public void lock() {
    }
    
    /**
     * Dispatches by view id; the two edit boxes share one case that switches the custom input
     * windows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
        case R.id.btnFh:
            // Input windows are closed and dismissed before ExitAction(1) is registered, so none
            // stay on screen after leaving.
            releaseInputs();
            int backId = 1;
            ExitAction backAction = new ExitAction(backId);
            AppServiceFacade.registerCallback(backAction);
            break;
        // 查询数据
        case R.id.btnCx:
            // Only registers UpdateAction(1, 2645) with the service; no request text is built
            // here.
            AppServiceFacade.registerCallback(new UpdateAction(1, 2645));
            break;
        // 发送申购数据
        case R.id.btn_sengou:
            // Editable.toString() gives a non-null string, so the null checks below in effect only
            // catch empty text.
            String fundCode = fundCodeEdit.getText().toString();
            String subscribeAmount = subscribeAmountEdit.getText().toString();
            // 判断基金代码是否输入
            if (fundCode == null || fundCode.equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_input_code),
                        4000).show();
                return;
            }
            // 判断申购金额是否输入
            if (subscribeAmount == null || subscribeAmount.equals("") ||
                    subscribeAmount.equals("0")) {
                // Only the exact text "0" counts as no amount here; "0.0" or "00" pass this check.
                Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_shengou_money),
                        4000).show();
                return;
            }
            // 验证数据
            StringBuffer dialogBuffer = new StringBuffer("");
            // count tracks decimal points found after position 0.
            int count = 0;
            boolean needWarning = false;
            // A leading point stops the scan with notice1, a second point with notice2, e.g. ".5"
            // fails at i=0, "1.2.3" reaches count 2 at i=3, and "12.50" passes.
            for (int i = 0; i < subscribeAmount.length(); i++) {
                if (subscribeAmount.charAt(i) == '.') {
                    if (i == 0) {
                        needWarning = true;
                        dialogBuffer.append(getResources()
                                .getString(R.string.weituo_price_notice1));
                        break;
                    }
                    count++;
                }
                if (count > 1) {
                    needWarning = true;
                    dialogBuffer.append(getResources()
                            .getString(R.string.weituo_price_notice2));
                    break;
                }
            }
            if (needWarning) {
                Toast.makeText(getContext(), dialogBuffer.toString(), 4000)
                        .show();
            } else {// 填写验证无误，可以提交申购请求
                // Codes shorter than six characters send nothing and show no message; longer ones
                // are cut to six, e.g. "1234567" sends "123456".
                if (fundCode.length() >= 6) {// 验证基金代码长度问题。
                    // Newline-separated key=value lines: reqctrl, ctrlcount=2, then an id/value
                    // pair for the code (36676) and the amount (36677), the same ids
                    // applyQueryResult reads back.
                    StringBuilder reqBuffer = new StringBuilder();
                    reqBuffer.append("reqctrl=").append(2026);
                    reqBuffer.append("\n");
                    reqBuffer.append("ctrlcount=").append("2");
                    reqBuffer.append("\n");
                    reqBuffer.append("ctrlid_0=").append(36676);
                    reqBuffer.append("\n");
                    reqBuffer.append("ctrlvalue_0=").append(fundCode.substring(0, 6));
                    reqBuffer.append("\n");
                    reqBuffer.append("ctrlid_1=").append(36677);
                    reqBuffer.append("\n");
                    reqBuffer.append("ctrlvalue_1=").append(subscribeAmount);
                    int frameId = 2633;
                    int pageId = 2024;
                    // fetchSessionId allocates a new id for each submit; if allocation throws, -1
                    // is sent.
                    AppServiceFacade.sendRequestTyped(frameId, pageId, fetchSessionId(), reqBuffer.toString());
                }
            }
            break;
        case R.id.rengou_jine_et:
        case R.id.found_code_et:
            // Both boxes get TYPE_NULL so the system keyboard does not treat them as text input,
            // and entry goes through the StockInputMethod windows that resolveInputIndex opens.
            subscribeAmountEdit.setInputType(EditorInfo.TYPE_NULL);
            fundCodeEdit.setInputType(EditorInfo.TYPE_NULL);
            resolveInputIndex(view);
            break;
        }
    }

    /**
     * 输入框获取焦点时切换输入法
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Same steps as the edit-box case in onClick, run only when focus is gained.
        if (hasFocus) {
            subscribeAmountEdit.setInputType(EditorInfo.TYPE_NULL);
            fundCodeEdit.setInputType(EditorInfo.TYPE_NULL);
            resolveInputIndex(view);
        }
    }

    /**
     * 页面回到前台
     */
    @Override
    public void onForeground() {
        // Rebuilds the holders with new StockInputMethod objects each time the page returns to the
        // foreground.
        resetInputItems();
    }

    /**
     * 解锁
     */
    @Override
    public void unlock() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // 初始化控件
        initViews();
        // The children are already inflated here, so initViews can find them by id before super
        // runs.
        super.onFinishInflate();
    }

    @Override
    public void receive(BaseDecoder decoder) {
        // Replies are not applied here: each kind becomes a Message for handler, and only errors
        // also post a toast or dialog.
        if (decoder instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) decoder;
            dialogMessage = errorResponse.getMessage();
            dialogTitle = errorResponse.getTitle();
            if (dialogMessage != null && dialogTitle != null) {
                // A titled error whose title equals the kfsjj_text_data_title string shows a toast
                // via StockToastRunnable, and any other shows a dialog; title and message must
                // both be non-null.
                if (this.getResources().getString(R.string.kfsjj_text_data_title).equals(dialogTitle)) {
                    post(new StockToastRunnable(this));
                } else {
                    showDialog(dialogTitle, dialogMessage, this.getContext());
                }
            }

            // Error code 3004 also sends CLEAR_DATA, whether or not a toast or dialog was shown.
            if (3004 == errorResponse.getCode()) {
                Message msg = new Message();
                msg.what = CLEAR_DATA;
                handler.sendMessage(msg);
            }

        } else if (decoder instanceof FieldResponse) {
            FieldResponse response = (FieldResponse) decoder;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            // The reply travels to handler in msg.obj.
            msg.obj = response;
            handler.sendMessage(msg);
        } else if (decoder instanceof GridDataPacket) {
            GridDataPacket packet = (GridDataPacket) decoder;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = packet;
            handler.sendMessage(msg);
        }
    }

    /**
     * 请求数据
     */
    @Override
    public void request() {
        // When the widget manager reports retry disabled, login is requested instead of the query.
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            requestLogin();
        } else {
            int frameId = 2633;
            int pageId = 2024;
            // Called for its side effect of storing a new id in sessionId, which the send below
            // reads.
            fetchSessionId();
            StringBuilder querytextBuffer = new StringBuilder();
            querytextBuffer.append("reqctrl=").append(2028);
            // Sends only reqctrl=2028, with no control ids or values.
            AppServiceFacade.sendRequestTyped(frameId, pageId, sessionId, querytextBuffer.toString());
        }

    }

    /**
     * 页面进入后台
     */
    @Override
    public void onBackground() {
        // Hides and dismisses the input windows; onForeground builds new ones.
        releaseInputs();
    }

    /**
     * 获取实例id
     */
    private int fetchSessionId() {
        // -1 means no id; it is returned and stored in sessionId when allocateId throws
        // FrameParseException.
        int tempSessionId = -1;
        try {
            tempSessionId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        sessionId = tempSessionId;
        return tempSessionId;
    }

    /**
     * 重置输入法组件
     */
    private void resetInputItems() {
        // The list is reused and cleared, so a second call replaces the two holders instead of
        // adding more.
        if (inputItems == null) {
            inputItems = new ArrayList();
        }
        inputItems.clear();

        // 基金代码
        StockInputMethod fundCodeItem = new StockInputMethod(getContext(), 0);
        // startInputFor binds the window to the code box; the code box uses type 0 and the amount
        // box type 1.
        fundCodeItem.startInputFor(fundCodeEdit);

        StockItemHolder fundCodeHolder = new StockItemHolder(this, null);
        fundCodeHolder.view = fundCodeEdit;
        fundCodeHolder.info = fundCodeItem;
        // Positions are 0 and 2, not list indices; resolveInputIndex returns these values.
        fundCodeHolder.position = 0;
        inputItems.add(fundCodeHolder);

        // 申购金额
        StockInputMethod subscribeAmountItem = new StockInputMethod(getContext(), 1);
        subscribeAmountItem.startInputFor(subscribeAmountEdit);

        StockItemHolder subscribeAmountHolder = new StockItemHolder(this, null);
        subscribeAmountHolder.view = subscribeAmountEdit;
        subscribeAmountHolder.info = subscribeAmountItem;
        subscribeAmountHolder.position = 2;
        inputItems.add(subscribeAmountHolder);
    }

    /**
     * Shows the window bound to view and hides every other open one, returning the position of the
     * last holder it had to hide, or -1; e.g. tapping the amount box while the code window is open
     * returns 0.
     */
    private int resolveInputIndex(View view) {
        int index = -1;
        if (inputItems != null && inputItems.size() > 0) {
            for (int i = 0; i < inputItems.size(); i++) {
                StockItemHolder holder = (StockItemHolder) inputItems.get(i);
                if (holder != null) {
                    StockInputMethod input = holder.info;
                    if (input != null) {
                        if (holder.view == view) {
                            post(new StockHideKeyboardRunnable(this, view));
                            activateInput(input);
                            // 如果Android版本等级小于14
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(EditorInfo.TYPE_NULL);
                                } else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(EditorInfo.TYPE_NULL);
                                }
                            }
                        } else {
                            boolean needHide = hideKeyboardIfShown(input);
                            if (needHide) {
                                index = holder.position;
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * 激活输入法组件
     */
    private void activateInput(StockInputMethod input) {
        // Shows the window only if it is not already showing, so repeated taps do not reopen it.
        if (!input.isShowing()) {
            input.showWindow(true, getContext());
        }
    }

    /**
     * True only when the window was showing and has just been hidden.
     */
    private boolean hideKeyboardIfShown(StockInputMethod input) {
        boolean status = false;
        if (input.isShowing()) {
            input.hideWindowInternal();
            status = true;
        }
        return status;
    }

    /**
     * 检测是否有软键盘打开
     */
    public boolean checkForSoftKeyBoards() {
        // Hides at most one window, the first open one in list order; inputItems must already
        // exist, which initViews ensures.
        boolean status = false;
        for (int i = 0; i < inputItems.size(); i++) {
            StockItemHolder holder = (StockItemHolder) inputItems.get(i);
            if (holder != null) {
                StockInputMethod input = holder.info;
                if (input != null && input.isShowing()) {
                    input.hideWindowInternal();
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // A back event that closes an input window is consumed so the page stays; otherwise normal
        // dispatch runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // HANDLER_LOGIN_FIRST goes to handler before the hidden UpdateAction(0, 2602) is
        // registered.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        UpdateAction query = new UpdateAction(0, 2602);
        query.setVisible(false);
        AppServiceFacade.registerCallback(query);
    }

    /**
     * Static entry point to hideInputs.
     */
    public static void hideAllInputs(KFSJJjjsg view) {
        view.hideInputs();
    }

    /**
     * Hides each window without dismissing it, unlike releaseInputs, which also calls
     * dismissWindow.
     */
    private void hideInputs() {
        if (inputItems != null && inputItems.size() > 0) {
            for (int i = 0; i < inputItems.size(); i++) {
                StockItemHolder holder = (StockItemHolder) inputItems.get(i);
                if (holder != null) {
                    StockInputMethod input = holder.info;
                    if (input != null) {
                        input.hideWindowInternal();
                    }
                }
            }
        }
    }

    private void releaseInputs() {
        if (inputItems != null && inputItems.size() > 0) {
            for (int i = 0; i < inputItems.size(); i++) {
                StockItemHolder holder = (StockItemHolder) inputItems.get(i);
                if (holder != null) {
                    StockInputMethod input = holder.info;
                    if (input != null) {
                        input.hideWindowInternal();
                        input.dismissWindow();
                    }
                }
            }
        }
    }

    /**
     * These static accessors expose private fields to code outside the class; setFillFromParam
     * returns the value it stored.
     */
    public static EditText getFundCodeEdit(KFSJJjjsg view) {
        return view.fundCodeEdit;
    }

    public static EditText getSubscribeAmountEdit(KFSJJjjsg view) {
        return view.subscribeAmountEdit;
    }

    public static TextView getMinBuyPriceView(KFSJJjjsg view) {
        return view.minBuyPriceView;
    }

    public static TextView getFundValueView(KFSJJjjsg view) {
        return view.fundValueView;
    }

    public static TextView getFundTypeView(KFSJJjjsg view) {
        return view.fundTypeView;
    }

    public static TextView getAvailableBalanceView(KFSJJjjsg view) {
        return view.availableBalanceView;
    }

    public static TextView getFundStateView(KFSJJjjsg view) {
        return view.fundStateView;
    }

    public static TextView getProductNameView(KFSJJjjsg view) {
        return view.productNameView;
    }

    public static boolean setFillFromParam(KFSJJjjsg view, boolean status) {
        view.fillFromParam = status;
        return status;
    }

    public static boolean isFillFromParam(KFSJJjjsg view) {
        return view.fillFromParam;
    }

    /**
     * Allocates a new id like fetchSessionId, rather than reading the stored sessionId.
     */
    public static int fetchSessionIdOf(KFSJJjjsg view) {
        return view.fetchSessionId();
    }

    public static String getDialogMessage(KFSJJjjsg view) {
        return view.dialogMessage;
    }

    /**
     * Posts a StockConfirmRunnable with the title and message, so the dialog is built after this
     * method returns.
     */
    public void showDialog(String title, String message, Context ctx) {
        post(new StockConfirmRunnable(this, title, message));
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int postion, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * 弹出二次确认信息
     */
    public void showSecondConfirmDialog() {
        // A yes/no dialog titled by revise_notice, showing the current confirmMessage, with
        // StockConfirmDialogListener on yes and StockDismissDialogListener on no.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.revise_notice)).setMessage(confirmMessage)
                .setPositiveButton("是", new StockConfirmDialogListener(this))
                .setNegativeButton("否", new StockDismissDialogListener(this)).create().show();
    }
}
