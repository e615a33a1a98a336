/*
 * Lets the user pick a held fund and a dividend mode, then submit a dividend setting. request
 * fetches the holdings page; receive turns a GridDataPacket into an UPDATE_TABLE_DATA message, a
 * FieldResponse into UPDATE_CTRL_DATA, and an ErrorResponse into a dialog or toast. dispatchData
 * and dispatchControls run updateData and updateControls, which fill dividendModels, fundNames,
 * fundCodes, dividendModes and the text views. A fund is chosen through notifySelectStock or
 * through posted tasks that reach private state via the static accessors, and the confirm button
 * sends the fund and dividendType to FENGHONG_PAGE_ID. initViews runs from onFinishInflate; every
 * path that touches views or updateHandler depends on it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.FieldResponse;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.ProcessNotifier;
import unnamed.FhszToastTask;
import unnamed.RepurchaseConfirmTask;
import unnamed.FundChoiceTask;
import unnamed.BonusModeChoiceTask;
import unnamed.SingleChoiceListener;
import unnamed.FundRecord;
import unnamed.FundHandler;

/**
 * <p>基金分红</p>
 */
public class KFSJJfhsz extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener, ComponentLifecycle, RequestHandler, ProcessNotifier {

    /**
     * Both pages share one frame: CICANG_PAGE_ID loads holdings and FENGHONG_PAGE_ID receives the
     * submitted setting.
     */
    public static final int FRAME_ID = 2604;
    public static final int FENGHONG_PAGE_ID = 2034;
    public static final int CICANG_PAGE_ID = 2027;

    /* 刷新表格数据 */
    public static final int UPDATE_TABLE_DATA = 1;
    /* 刷新控件数据 */
    public static final int UPDATE_CTRL_DATA = 2;
    /* 新登录 */
    public static final int HANDLER_LOGIN_FIRST = 3;
    /* 清空数据 */
    public static final int CLEAR_DATA = 4;

    /* 基金列表 */
    private KFSJJList dividendList;

    private TextView fundCodeText;
    private TextView currentSettingText;

    /* 基金名称 */
    private Button fundNameButton;
    /* 分红方式 */
    private Button dividendButton;

    /* 刷新handler */
    private FundHandler updateHandler;

    /* 返回 */
    private Button backButton;
    /* 确定 */
    private Button confirmButton;

    /**
     * Each id is matched in updateData: 2607 feeds setQuantity and fundNames, 2606 feeds setPrice
     * and fundCodes, 2616 feeds setCode and 2633 feeds setName.
     */
    private final int[] columnIds = { 2607, 2606, 2616, 2633 };

    /* 列表显示风格 */
    private int tableStyle = 2;

    /**
     * Rebuilt in place on each grid reply; notifySelectStock indexes into it, so any index must
     * come from the current rows.
     */
    private List dividendModels = null;

    /* 请求id */
    private int sessionId;

    /* 选中的分红方式 */
    private int dividendType = 0;

    /**
     * Filled from the last ErrorResponse; getDialogMessage exposes the message.
     */
    private String dialogMessage, dialogTitle;

    /**
     * Null until a fund is chosen; while it is null, the confirm button shows a toast instead of
     * sending.
     */
    private FundRecord selectedFund;
    /**
     * Set by notifySelectStock and setSelectedIndex; dialogIndex is kept separately through its
     * own accessors.
     */
    private int selectedIndex = 0;
    private int dialogIndex = 0;

    /* 记录基金名称 */
    private String[] fundNames;
    /* 记录基金代码 */
    private String[] fundCodes;

    /**
     * Mode labels split from field 36693; null until a FieldResponse carries that field, and
     * showFenHongDialog does nothing while it is null.
     */
    private String[] dividendModes;

    /**
     * Both listeners take this component and 0; they differ only in the last argument.
     */
    private SingleChoiceListener fundDialog;
    private SingleChoiceListener dividendDialog;

    public KFSJJfhsz(Context context) {
        super(context);
    }

    public KFSJJfhsz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* 初始化控件 */
    private void initViews() {
        updateHandler = new FundHandler(this);

        dividendList = (KFSJJList) findViewById(R.id.repurchase_pre_list);
        // Passes tableStyle, which is 2, to the list together with 1000.
        dividendList.setTableStyle(1000, tableStyle);
        fundNameButton = (Button) findViewById(R.id.fund_name_content_tv);
        fundNameButton.setOnClickListener(this);

        dividendButton = (Button) findViewById(R.id.new_fenhong_content_tv);
        dividendButton.setOnClickListener(this);

        fundCodeText = (TextView) findViewById(R.id.fund_code_value_tv);
        currentSettingText = (TextView) findViewById(R.id.current_setting_value_tv);

        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.bth_confirm);
        confirmButton.setOnClickListener(this);

        fundDialog = new SingleChoiceListener(this, 0, 1);
        dividendDialog = new SingleChoiceListener(this, 0, 2);
    }

    // 处理下拉框数据
    private void updateControls(FieldResponse fieldResponse) {
        if (fieldResponse != null) {
            // Null or empty fields are skipped, so the earlier values stay on screen.
            String dividendMode = fieldResponse.getFieldValue(36693);
            if (dividendMode != null && !"".equals(dividendMode)) {
                // The value is trimmed, split on newlines, and its first entry shown; for example,
                // "a\nb\n" becomes {"a", "b"} and the button reads "a".
                dividendModes = dividendMode.trim().split("\n");
                dividendButton.setText(dividendModes[0]);
            }
            String currentSetting = fieldResponse.getFieldValue(36711);
            if (currentSetting != null && !"".equals(currentSetting)) {
                currentSetting = currentSetting.trim();
                currentSettingText.setText(currentSetting);
            }
        }
    }

    /* 处理表格数据 */
    private void updateData(GridDataPacket gridDataPacket) {
        String[][] sarray = null;
        // 刷新表格
        int row = gridDataPacket.getRowCount();
        int column = columnIds.length;
        sarray = new String[row][column];

        for (int i = 0; i < column; i++) {
            int scrollColumnId = columnIds[i];
            String scrollColumnValues[] = gridDataPacket.getData(scrollColumnId);
            // As in the other lists, a missing column stays null and empty cells become "--".
            if (scrollColumnValues != null) {
                for (int j = 0; j < row; j++) {
                    if ("".equals(scrollColumnValues[j])) {
                        sarray[j][i] = "--";
                    } else {
                        sarray[j][i] = scrollColumnValues[j];
                    }
                }
            }
        }

        if (dividendModels == null) {
            dividendModels = new ArrayList();
        }
        // The name and code arrays are reallocated only when the row count changes; with an equal
        // count, the old arrays are overwritten row by row.
        if (fundNames == null || fundNames.length != row) {
            fundNames = new String[row];
        }
        if (fundCodes == null || fundCodes.length != row) {
            fundCodes = new String[row];
        }

        dividendModels.clear();

        for (int k = 0; k < row; k++) {
            FundRecord drModel = new FundRecord(this);
            for (int t = 0; t < column; t++) {
                // The setQuantity value is later shown on fundNameButton and sent as ctrlvalue_1;
                // the setPrice value becomes ctrlvalue_0 and fills fundCodeText.
                if (2607 == columnIds[t]) {
                    drModel.setQuantity(sarray[k][t]);
                    // 基金名称
                    fundNames[k] = sarray[k][t];
                } else if (2606 == columnIds[t]) {
                    drModel.setPrice(sarray[k][t]);
                    // 基金代码
                    fundCodes[k] = sarray[k][t];
                } else if (2616 == columnIds[t]) {
                    drModel.setCode(sarray[k][t]);
                } else if (2633 == columnIds[t]) {
                    drModel.setName(sarray[k][t]);
                }
            }
            dividendModels.add(drModel);
        }
        // An empty result is passed on too, so the list widget drops its old rows.
        if (dividendModels != null) {
            dividendList.setFenHongDataModel(dividendModels);
        }
        // With zero rows the button keeps its old text; otherwise it shows the selected fund's
        // quantity value or the prompt.
        if (fundNames != null && fundNames.length != 0) {
            if (selectedFund != null) {
                fundNameButton.setText(FundRecord.quantityOf(selectedFund));
            } else {
                fundNameButton.setText("请选择基金");
            }
        }
    }

    /**
     * These static accessors let other classes read and write this component's private fields;
     * each setter returns the value it stores.
     */
    public static int setSelectedIndex(KFSJJfhsz component, int index) {
        component.selectedIndex = index;
        return index;
    }

    public static String getDialogMessage(KFSJJfhsz component) {
        return component.dialogMessage;
    }

    public static FundRecord setSelectedFund(KFSJJfhsz component, FundRecord fund) {
        component.selectedFund = fund;
        return fund;
    }

    public static void dispatchControls(KFSJJfhsz component,
            FieldResponse fieldResponse) {
        component.updateControls(fieldResponse);
    }

    public static void dispatchData(KFSJJfhsz component, GridDataPacket gridDataPacket) {
        component.updateData(gridDataPacket);
    }

    /**
     * Each call allocates a fresh id through getSessionId; the stored sessionId is not read.
     */
    public static int allocateSessionId(KFSJJfhsz component) {
        return component.getSessionId();
    }

    /**
     * dividendType changes only here, starts at 0, and is sent as ctrlvalue_2 on confirm.
     */
    public static int setDividendType(KFSJJfhsz component, int type) {
        component.dividendType = type;
        return type;
    }

    public static int setDialogIndex(KFSJJfhsz component, int index) {
        component.dialogIndex = index;
        return index;
    }

    public static String[] getFundNames(KFSJJfhsz component) {
        return component.fundNames;
    }

    public static int getSelectedIndex(KFSJJfhsz component) {
        return component.selectedIndex;
    }

    public static SingleChoiceListener getFundDialog(KFSJJfhsz component) {
        return component.fundDialog;
    }

    public static String[] getDividendModes(KFSJJfhsz component) {
        return component.dividendModes;
    }

    public static int getDialogIndex(KFSJJfhsz component) {
        return component.dialogIndex;
    }

    public static SingleChoiceListener getDividendDialog(KFSJJfhsz component) {
        return component.dividendDialog;
    }

    public static TextView getFundCodeText(KFSJJfhsz component) {
        return component.fundCodeText;
    }

    public static TextView getCurrentSettingText(KFSJJfhsz component) {
        return component.currentSettingText;
    }

    public static Button getFundNameButton(KFSJJfhsz component) {
        return component.fundNameButton;
    }

    public static String[] getFundCodes(KFSJJfhsz component) {
        return component.fundCodes;
    }

    public static List getDividendModels(KFSJJfhsz component) {
        return component.dividendModels;
    }

    public static Button getDividendButton(KFSJJfhsz component) {
        return component.dividendButton;
    }

    public void lock() {

    }

    public void onActivity() {

    }

    /**
     * Unregisters this component from the list; onForeground registers it, so the two calls form a
     * pair.
     */
    public void onBackground() {
        dividendList.removeItemClickStockSelectListner(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so a view matching none of the four ids is ignored.
        switch (view.getId()) {
            case R.id.btnFh:
                // 返回
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.fund_name_content_tv:
                // 弹出基金名称列表对话框（从持仓里取）
                showFundNameDialog();
                break;
            case R.id.new_fenhong_content_tv:
                // 弹出基金分红方式列表对话框
                showFenHongDialog();
                break;
            case R.id.bth_confirm:
                if (selectedFund != null) {
                    StringBuffer dataInfo = new StringBuffer();
                    // The payload is key=value pairs, one per line; with price "A", quantity "B"
                    // and dividendType 1, it holds reqctrl=2026, ctrlcount=3, ctrlid_0=36676,
                    // ctrlvalue_0=A, ctrlid_1=36686, ctrlvalue_1=B, ctrlid_2=36693, ctrlvalue_2=1.
                    dataInfo.append("reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0=");
                    dataInfo.append(FundRecord.priceOf(selectedFund)).append(
                            "\nctrlid_1=36686\nctrlvalue_1=").append(
                            FundRecord.quantityOf(selectedFund)).append(
                            "\nctrlid_2=36693\nctrlvalue_2=").append(dividendType);

                    // A new session id is allocated for every submission.
                    sessionId = KFSJJfhsz.this.getSessionId();
                    AppServiceFacade.sendRequestAuto(FRAME_ID, FENGHONG_PAGE_ID, sessionId, dataInfo
                            .toString());

                } else {
                    Toast.makeText(getContext(), "请选择基金", 4000).show();
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Setup must happen here, because onPageFinishInflate in this class is empty.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    /**
     * Registers this component with the list; onBackground removes it again.
     */
    public void onForeground() {
        dividendList.addItemClickStockSelectListner(this);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam paramEntity) {

    }

    @Override
    public void receive(BaseDecoder baseDecoder) {
        // Error, grid and field replies are checked in that order; other decoders are ignored.
        if (baseDecoder instanceof ErrorResponse) {
            ErrorResponse errorPacket = (ErrorResponse) baseDecoder;
            dialogMessage = errorPacket.getMessage();
            dialogTitle = errorPacket.getTitle();
            Resources res = getResources();
            // An error whose title equals the kfsjj_text_data_title string goes to FhszToastTask;
            // any other title goes to showDialog.
            if (res.getString(R.string.kfsjj_text_data_title).equals(dialogTitle)) {
                post(new FhszToastTask(KFSJJfhsz.this));
            } else {
                showDialog(dialogTitle, dialogMessage, getContext());
            }

            // Error code 3004 also queues CLEAR_DATA on the handler after the message is shown.
            if (3004 == errorPacket.getCode()) {
                Message msg = new Message();
                msg.what = CLEAR_DATA;
                updateHandler.sendMessage(msg);
            }

        } else if (baseDecoder instanceof GridDataPacket) {
            // 刷新表格
            GridDataPacket gridDataPacket = (GridDataPacket) baseDecoder;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = gridDataPacket;
            updateHandler.sendMessage(msg);
        } else if (baseDecoder instanceof FieldResponse) {
            // 刷新其他控件
            FieldResponse fieldResponse = (FieldResponse) baseDecoder;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = fieldResponse;
            updateHandler.sendMessage(msg);
        }

    }

    @Override
    public void request() {
        // 检查登录
        boolean isLogin = AppHolder.getFrame().getWidgetManager().isRetryEnabled();
        // When isRetryEnabled reports no login, only the login step runs and no holdings query is
        // sent.
        if (!isLogin) {// 没有登录，先登录
            requestLogin();
        } else {
            // 构造发送请求
            sessionId = getSessionId();
            // Fetches the holdings page with an empty payload; its grid reply fills the fund list
            // and the name choices.
            AppServiceFacade.sendRequestTyped(FRAME_ID, CICANG_PAGE_ID, sessionId, "");
        }
    }

    @Override
    public void requestHelp(BaseDecoder baseDecoder) {

    }

    /* 取sessionid */
    private int getSessionId() {
        // Returns -1 if allocateId throws FrameParseException; the exception is only printed.
        int sessionid = -1;
        try {
            sessionid = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return sessionid;
    }

    /* 显示信息对话框 */
    public void showDialog(String title, String content, Context context) {
        // The task is posted to the view's message queue, carrying title and content, rather than
        // shown at once.
        post(new RepurchaseConfirmTask(KFSJJfhsz.this, title, content));
    }

    /* 显示分红下拉 */
    public void showFenHongDialog() {
        // Does nothing until a FieldResponse has supplied the mode list.
        if (dividendModes != null) {
            post(new BonusModeChoiceTask(KFSJJfhsz.this));
        }
    }

    /* 显示基金列表下拉 */
    public void showFundNameDialog() {
        // Without names from a grid reply, a toast is shown instead of the choice dialog.
        if (fundNames == null || fundNames.length == 0) {
            Toast.makeText(getContext(), "无持仓基金", 3000).show();
        } else {
            post(new FundChoiceTask(KFSJJfhsz.this));
        }
    }

    /* 新登录 */
    private void requestLogin() {
        // A HANDLER_LOGIN_FIRST message is queued, then a hidden UpdateAction(0, 2602) is
        // registered.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        updateHandler.sendMessage(msg);

        UpdateAction snapUpdateAction = new UpdateAction(0, 2602);
        snapUpdateAction.setVisible(false);
        AppServiceFacade.registerCallback(snapUpdateAction);
    }

    public int OnNotifyProcess(String dataInfo) {
        return 0;
    }

    /**
     * nIndex must be a valid index into dividendModels; the chosen fund's price goes to
     * fundCodeText, its name value to currentSettingText and its quantity value to fundNameButton.
     */
    public void notifySelectStock(int nIndex) {
        selectedIndex = nIndex;
        selectedFund = (FundRecord) dividendModels.get(nIndex);
        fundCodeText.setText(selectedFund.getPrice());
        currentSettingText.setText(selectedFund.getName());
        fundNameButton.setText(FundRecord.quantityOf(selectedFund));
    }

    /**
     * Dialog clicks are accepted but not acted on here.
     */
    public void notifyDialogClick(boolean isCancel, int nIndex) {

    }

    /**
     * Empty, like lock and onActivity.
     */
    @Override
    public void unlock() {
    }
}
