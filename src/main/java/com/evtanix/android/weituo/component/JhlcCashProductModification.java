/*
 * Drives one page that modifies, cancels or redeems a cash product, with the mode chosen by the
 * action code given to parseRuntimeParam. The expected order is: onPageFinishInflate binds the
 * views, parseRuntimeParam sets actionType, actionCode, the labels and the visible rows, and
 * request() then fetches the product grid. receive() copies the grid into valueNames and
 * valueCodes, hands them to gridModel and posts a task to refresh the page or report no records.
 * The spinner, the switch and the submit path then read cells from gridModel by field id.
 * Submitting builds a confirmation text and a CRLF control request through buildRequestParams and
 * passes the request to the confirm listener.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.SwitchButton;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.SwitchCheckedListener;
import unnamed.GridTableModel;
import unnamed.ModificationNoRecordTask;
import unnamed.ModificationDismissListener;
import unnamed.ModificationRefreshTask;
import unnamed.ModificationRecordTask;
import unnamed.ModificationCloseClickListener;
import unnamed.ModificationConfirmClickListener;
import unnamed.ModificationCancelClickListener;
import unnamed.ModificationDefaultConfirmClickListener;
import unnamed.ModificationClickIgnoreListener;
import unnamed.ModificationDismissIgnoreListener;

/**
 * 集合理财现金产品修改、取消、赎回页面对应的控件
 * 
 */
public class JhlcCashProductModification extends LinearLayout implements View.OnClickListener, ComponentLifecycle,
        RequestHandler, AdapterView.OnItemSelectedListener, SwitchCheckedListener
{
    private Spinner productCodeSpinner;
    private TextView productSubscriptionTitle;
    private Button optionButton;
    private SwitchButton statusSwitch;
    private RelativeLayout inputEditLayout;
    private RelativeLayout switchButtonLayout;
    private RelativeLayout availShareLayout;
    private TextView availShareValue;// 可用份额
    private EditText subscriptionMoneyValue;// 输入金额或份额
    private Button moreButton;
    /**
     * Only read through getModeFlag; no code in this class assigns it, so it stays 1.
     */
    private static int modeFlag = 1;
    /**
     * Request-body fragments. Each control part starts with CRLF so it can follow the count or the
     * previous value directly, and ends with ctrlvalue_n= ready for the value.
     */
    private static String ctrlCountPrefix = "ctrlcount=";
    private static String ctrlPart0 = "\r\nctrlid_0=36801\r\nctrlvalue_0=";
    private static String ctrlPart1 = "\r\nctrlid_1=36803\r\nctrlvalue_1=";
    private static String ctrlPart2 = "\r\nctrlid_2=36804\r\nctrlvalue_2=";
    private static String ctrlPart3 = "\r\nctrlid_3=36802\r\nctrlvalue_3=";

    /**
     * These reuse the slot numbers with other control ids: slot 2 as 36805 for redemption, and
     * slot 1 as 36802 for cancellation and for the request sent on a redemption selection.
     */
    private static String ctrlPart2Alt = "\r\nctrlid_2=36805\r\nctrlvalue_2=";
    private static String ctrlPart1Alt = "\r\nctrlid_1=36802\r\nctrlvalue_1=";

    private TextView subscriptionMoneyLabel;
    private String[] emptyProductList = { "没有可赎回产品" };
    /**
     * Built by buildDisplayItems from the grid and shown in the spinner by updateAvailShare.
     */
    private String[] displayItems;// 用于显示的产品代码+产品名称
    /**
     * Row-by-column grid copied in receive, indexed by row and by position in the packet's column
     * ids. valueNames holds the cell text and valueCodes the colour values; they become
     * gridModel.cells and gridModel.spans.
     */
    private int[][] valueCodes;
    private String[][] valueNames;

    /**
     * -1 until parseRuntimeParam sets 2985, 2986 or 2987; request(), onClick, onItemSelected and
     * submitAction all branch on it.
     */
    private int actionType = -1;
    /**
     * Code sent with the initial grid request: 20227, 20229 or 20231 for the three action types.
     */
    private int actionCode = -1;
    private String titleText;
    private String buttonText;
    /**
     * Last id from fetchInstanceId, also used for the request sent on a redemption selection and
     * exposed through getInstanceId.
     */
    private int instanceId;
    /**
     * Set by receive. It is true only when the grid has at least one row and one column, and
     * onClick refuses to submit while it is false.
     */
    private boolean hasProducts = false;// 是否获取到产品列表
    private GridTableModel gridModel = new GridTableModel(this);
    private StringBuffer confirmMessage = null;

    private String availShareText = "";
    /**
     * -1 until the first selection in redeem mode, so that first selection sends no request.
     */
    private int lastSelectedIndex = -1;

    public JhlcCashProductModification(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JhlcCashProductModification(Context context)
    {
        super(context);
    }

    public static int getModeFlag()
    {
        return modeFlag;
    }

    /**
     * 供外部回调类获取操作类型对应的请求码
     */
    public static int getOperationCode(JhlcCashProductModification modification, int msgCode)
    {
        return modification.mapOperationCode(msgCode);
    }

    /**
     * 供外部回调类弹出提示框
     */
    public static void showResponseDialog(JhlcCashProductModification modification, BaseDecoder arg)
    {
        modification.showConfirmDialog(arg);
    }

    /**
     * 供外部回调类填充产品列表
     */
    public static void fillProductSpinner(JhlcCashProductModification modification, String[] arr)
    {
        modification.fillSpinner(arr);
    }

    public static String[] getEmptyProductList(JhlcCashProductModification modification)
    {
        return modification.emptyProductList;
    }

    public static int getActionType(JhlcCashProductModification modification)
    {
        return modification.actionType;
    }

    public static int getInstanceId(JhlcCashProductModification modification)
    {
        return modification.instanceId;
    }

    public static EditText getInputEdit(JhlcCashProductModification modification)
    {
        return modification.subscriptionMoneyValue;
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onClick(View v)
    {
        // The more button only registers an ExitAction with the facade.
        if (v.getId() == R.id.btnMore)
        {
            ExitAction dyh_ExitBackAction = new ExitAction(1);
            AppServiceFacade.registerCallback(dyh_ExitBackAction);
        }
        else if (v.getId() == R.id.button_option)
        {
            // The checks run in order and the first one that fails shows a warning. With the input
            // row visible and empty, only modify and redeem have a message; cancel hides that row
            // in parseRuntimeParam.
            if (!hasProducts)
            {
                showWarning("没有获取到产品列表!");
            }
            else if (productCodeSpinner.getSelectedItemPosition() < 0)
            {
                showWarning("请选择产品代码!");
            }
            else if (inputEditLayout.getVisibility() == View.VISIBLE
                    && (subscriptionMoneyValue.getText().toString() == null || "".equals(subscriptionMoneyValue
                            .getText().toString())))
            {

                if (actionType == 2985)
                {
                    showWarning("请输入触发金额!");
                }
                else if (actionType == 2987)
                {
                    showWarning("请输入赎回份额!");
                }
            }
            else
            {
                submitAction(productCodeSpinner.getSelectedItemPosition());
            }
        }
    }

    // 根据操作类型获取对应的请求码
    private int mapOperationCode(int msgCode)
    {
        // Maps each action type to the code one above its actionCode: 2985 to 20228, 2986 to 20230
        // and 2987 to 20232. Any other value returns -1.
        int requestCode = -1;
        switch (msgCode)
        {
            case 2985:
                requestCode = 20228;
                break;
            case 2986:
                requestCode = 20230;
                break;
            case 2987:
                requestCode = 20232;
                break;
        }

        return requestCode;

    }

    @Override
    public void onForeground()
    {
    }

    public void ChenckChanged(boolean arg0)
    {

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // In modify mode the switch follows the selected row's status cell, field 3887. It is on
        // when the cell contains 正常 and off otherwise, including when the cell is null.
        if (actionType == 2985)
        {
            String status = gridModel.getCellText(position, 3887);
            if (status != null && status.contains("正常"))
            {
                statusSwitch.on();
            }
            else
            {
                statusSwitch.off();
            }

        }
        else if (actionType == 2987)
        {
            // In redeem mode the first selection is only recorded. A later selection on a row
            // different from the last one sends a two-control request under code 20235 with the
            // current instanceId.
            if (lastSelectedIndex == -1)
            {

            }
            else
            {
                if (productCodeSpinner.getSelectedItemPosition() != lastSelectedIndex)
                {
                    String productCode = gridModel.getCellText(position, 2607);
                    String exchangeCode = gridModel.getCellText(position, 2606);
                    StringBuffer requestBuffer = new StringBuffer();
                    // The row's 2607 cell goes in as control 36801 and its 2606 cell as control
                    // 36802; for example, values A and B give
                    // ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=A\r\nctrlid_1=36802\r\nctrlvalue_1=B.
                    requestBuffer.append(ctrlCountPrefix).append(2).append(ctrlPart0).append(exchangeCode)
                            .append(ctrlPart1Alt).append(productCode);
                    AppServiceFacade.sendRequestAuto(actionType, 20235, instanceId,
                            requestBuffer.toString());
                }
            }
            lastSelectedIndex = position;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {

    }

    @Override
    public void onPageFinishInflate()
    {
        // The views are bound here, so parseRuntimeParam, which changes several of them, has to
        // run after this.
        bindViews();
    }

    @Override
    public void onRemove()
    {
        // Hides the soft keyboard if a view in the host activity has focus, then drops the grid
        // model and returns the instance id to the pool.
        View currentFocus = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();
        if (currentFocus != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (gridModel != null)
        {
            gridModel = null;
        }
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam arg)
    {
        // Only parameters of type 5 are handled, and their value is unboxed as an Integer, so it
        // must be a non-null Integer. An unknown code changes no fields but still refreshes the
        // title and button text. Cancel hides the input and switch rows; redeem hides the switch,
        // relabels the input for shares and shows the available-share row.
        if (arg != null && arg.getType() == 5)
        {
            int inComingAction = (Integer) (arg.getValue());
            switch (inComingAction)
            {
                case 2985:
                    titleText = "现金产品修改";
                    actionType = 2985;
                    buttonText = "确定修改";
                    actionCode = 20227;

                    break;
                case 2986:
                    titleText = "现金产品取消";
                    actionType = 2986;
                    buttonText = "注销";
                    optionButton.setBackgroundResource(R.drawable.button_sell);
                    inputEditLayout.setVisibility(View.GONE);
                    switchButtonLayout.setVisibility(View.GONE);
                    actionCode = 20229;
                    break;
                case 2987:
                    titleText = "现金产品赎回";
                    actionType = 2987;
                    buttonText = "赎回";
                    switchButtonLayout.setVisibility(View.GONE);
                    optionButton.setBackgroundResource(R.drawable.button_sell);
                    subscriptionMoneyLabel.setText("赎回份额:");
                    subscriptionMoneyValue.setHint("请输入赎回份额");
                    availShareLayout.setVisibility(View.VISIBLE);
                    actionCode = 20231;
                    break;
            }

            refreshViews();
        }
    }

    /**
     * 处理返回的产品列表数据或提示信息
     */
    @Override
    public void receive(BaseDecoder arg)
    {
        // A grid reply without column ids is ignored entirely.
        if (arg instanceof GridDataPacket)
        {
            GridDataPacket packet = (GridDataPacket) arg;
            int rowCount = packet.getRowCount();
            int columnCount = packet.getColumnCount();
            String[] headers = packet.getHeaders();
            int[] columnKeys = packet.getColumnIds();
            if (columnKeys != null)
            {
                valueCodes = new int[rowCount][columnKeys.length];
                valueNames = new String[rowCount][columnKeys.length];
                // Field 2607 supplies the names and field 2606 the codes for the spinner text.
                String[] poductCodeNames = (String[]) packet.getData(2607);
                String[] productCodes = (String[]) packet.getData(2606);
                buildDisplayItems(poductCodeNames, productCodes);

                // Extra data 34054 is kept as the available-share text for updateAvailShare.
                availShareText = (String) packet.getExtraData(34054);

                for (int columnIndex = 0, size = columnKeys.length; columnIndex < size && columnIndex < size; columnIndex++)
                {
                    int fieldId = columnKeys[columnIndex];
                    String[] stringValues = (String[]) packet.getData(fieldId);
                    int[] intValues = packet.getColors(fieldId);
                    // A column missing either strings or colours is skipped, leaving null text and
                    // 0 in that column for every row. Each array that is present must hold at
                    // least rowCount entries.
                    if (stringValues != null && intValues != null)
                    {
                        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
                        {
                            valueNames[rowIndex][columnIndex] = stringValues[rowIndex];
                            valueCodes[rowIndex][columnIndex] = intValues[rowIndex];
                        }

                    }
                }
                // The arrays are assigned to gridModel by reference, so getCellText reads exactly
                // what was filled above.
                gridModel.columnKeys = columnKeys;
                gridModel.rowCount = rowCount;
                gridModel.columnCount = columnCount;
                gridModel.cells = valueNames;
                gridModel.spans = valueCodes;
                gridModel.headers = headers;
                hasProducts = true;
                // An empty grid clears hasProducts and posts the no-record task; otherwise the
                // refresh task is posted.
                if (rowCount == 0 || columnCount == 0)
                {
                    hasProducts = false;
                    post(new ModificationNoRecordTask(this));
                }
                else
                {
                    post(new ModificationRefreshTask(this));
                }
            }
        }
        else if (arg instanceof ErrorResponse)
        {
            // Error replies are posted whole to ModificationRecordTask.
            post(new ModificationRecordTask(this, arg));
        }
    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void request()
    {
        // Allocates a new instance id and sends an empty body with actionType and actionCode; both
        // are -1 if parseRuntimeParam has not set them.
        AppServiceFacade.sendRequestTyped(actionType, actionCode, fetchInstanceId(), "");
    }

    public int OnNotifyProcess(String name)
    {
        return 0;
    }

    private int fetchInstanceId()
    {
        // Reset first, so a failed allocation returns -1 rather than an older id.
        instanceId = -1;
        try
        {
            instanceId = InstanceIdPool.allocateId(this);
        }
        catch (FrameParseException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void showWarning(String title)
    {
        // The argument becomes the dialog body under a fixed title; null or empty shows nothing.
        if (null == title || "".equals(title))
        {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(title)
                .setPositiveButton("确定", new ModificationDismissIgnoreListener(this)).create();
        dialog.setOnDismissListener(new ModificationDismissListener(this));
        dialog.show();
    }

    private void showConfirmDialog(BaseDecoder arg)
    {
        // A null reply, a reply that is not an error, or an error without a message shows nothing,
        // and a missing title becomes the default. Code 3016 gets OK and Cancel buttons; any other
        // code gets a single button placed in the negative slot.
        if (arg == null || !(arg instanceof ErrorResponse))
        {
            return;
        }
        ErrorResponse error = (ErrorResponse) arg;
        String errorTitle = error.getTitle();
        String message = error.getMessage();

        if (message == null)
        {
            return;
        }
        if (errorTitle == null)
        {
            errorTitle = "提示:";
        }
        if (error.getCode() == 3016)
        {
            new AlertDialog.Builder(getContext())
                    .setTitle(errorTitle)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.button_ok),
                            new ModificationDefaultConfirmClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.button_cancel),
                            new ModificationCancelClickListener(this)).create().show();
        }
        else
        {
            AlertDialog cancelDialog = new AlertDialog.Builder(getContext())
                    .setTitle(errorTitle)
                    .setMessage(message)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key),
                            new ModificationClickIgnoreListener(this)).create();
            cancelDialog.show();

        }

    }

    /**
     * 操作类型 产品修改：2985 产品取消：2986 产品赎回：2987
     */

    private void showConfirmRequest(String title, String message, final String requestParam)
    {
        // This method sends nothing itself; the request body goes only to the OK button's
        // listener.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new ModificationConfirmClickListener(this, requestParam))
                .setNegativeButton(getResources().getString(R.string.button_cancel), new ModificationCloseClickListener(this)).create().show();
    }

    /**
     * 添充产品列表到Spinner
     */
    private void fillSpinner(String[] arr)
    {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                arr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productCodeSpinner.setAdapter(arrayAdapter);
    }

    /**
     * 构建显示产品代码+产品名称
     */
    private void buildDisplayItems(String[] codeNames, String[] codes)
    {
        // With null names, displayItems keeps its old value. With codes missing or of a different
        // length, the new array stays all null. Otherwise each entry is the code, two spaces and
        // the name; for example, 000001 and Cash A give "000001  Cash A".
        if (codeNames != null)
        {
            displayItems = new String[codeNames.length];
            if (codeNames != null && codes != null && codeNames.length == codes.length)
            {
                for (int index = 0; index < codeNames.length; index++)
                {
                    displayItems[index] = codes[index] + "  " + codeNames[index];
                }
            }
        }
    }

    private void bindViews()
    {
        productSubscriptionTitle = (TextView) findViewById(R.id.product_subscription_title);
        productCodeSpinner = (Spinner) findViewById(R.id.product_code_spinner);
        productCodeSpinner.setOnItemSelectedListener(this);
        subscriptionMoneyLabel = (TextView) findViewById(R.id.subscription_money);
        subscriptionMoneyValue = (EditText) findViewById(R.id.subscription_money_value);
        statusSwitch = (SwitchButton) findViewById(R.id.switchbtn);
        statusSwitch.setTextOn("正常");
        statusSwitch.setTextOff("停止");
        statusSwitch.setOnCheckedChangeListener(this);
        availShareValue = (TextView) findViewById(R.id.avail_share_value);
        optionButton = (Button) findViewById(R.id.button_option);
        optionButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        inputEditLayout = (RelativeLayout) findViewById(R.id.input_edit);
        switchButtonLayout = (RelativeLayout) findViewById(R.id.switch_button);
        availShareLayout = (RelativeLayout) findViewById(R.id.avail_share);
    }

    private void refreshViews()
    {
        productSubscriptionTitle.setText(titleText);
        optionButton.setText(buttonText);
    }

    /**
     * 处理按钮提交
     */
    private void submitAction(int positionIndex)
    {

        // Column 2607 is read as the product name and column 2606 as the product code for the
        // selected row. No dialog is shown when the grid has no rows.
        String productName = gridModel.getCellText(positionIndex, 2607);
        String productCode = gridModel.getCellText(positionIndex, 2606);
        if (actionType == 2985)// 产品修改
        {
            String triggerAmount = subscriptionMoneyValue.getText().toString();
            String stopLostTag = "1";
            String productStatusName = "停止";
            // Checked (正常) sends tag 0 and unchecked (停止) sends tag 1.
            if (statusSwitch.isChecked())
            {
                stopLostTag = "0";
                productStatusName = "正常";
            }
            // Field 2623 supplies the exchange code for modify and cancel.
            String exchangeCode = gridModel.getCellText(positionIndex, 2623);
            String modifyTitle = getResources().getString(R.string.cash_product_xiugai);
            if (gridModel.rowCount > 0)
            {
                confirmMessage = new StringBuffer(getResources().getString(R.string.product_code))
                .append(productCode).append(getResources().getString(R.string.product_name))
                .append(productName).append(getResources().getString(R.string.chufa_jine))
                .append(triggerAmount).append(getResources().getString(R.string.chufa_zhuangtai))
                .append(productStatusName).append(getResources().getString(R.string.product_xiugai_confirm));
                showConfirmRequest(modifyTitle, confirmMessage.toString(), buildRequestParams(actionType, productCode, triggerAmount,
                        stopLostTag, exchangeCode));
            }
        }
        else if (actionType == 2986)// 产品取消
        {
            String quXiaoTitle = getResources().getString(R.string.cash_product_quxiao);
            String exchangeCodeValue = gridModel.getCellText(positionIndex, 2623);
            if (gridModel.rowCount > 0)
            {
                confirmMessage = new StringBuffer(getResources().getString(R.string.product_code)).append(productCode)
                        .append(getResources().getString(R.string.product_name)).append(productName)
                        .append(getResources().getString(R.string.jhlc_option)).append(quXiaoTitle)
                        .append(getResources().getString(R.string.product_quxiao_confirm));
                // Cancel passes the exchange code as the second value, which buildRequestParams
                // sends as control 36802.
                showConfirmRequest(quXiaoTitle, confirmMessage.toString(), buildRequestParams(actionType, productCode,
                        exchangeCodeValue, null,
                        null));
            }
        }
        else if (actionType == 2987)// 产品赎回
        {
            String shuhuiShare = subscriptionMoneyValue.getText().toString();
            String shuhuiTitle = getResources().getString(R.string.cash_product_shuhui_confirm_title);
            if (gridModel.rowCount > 0)
            {
                confirmMessage = new StringBuffer(getResources().getString(R.string.product_code)).append(productCode)
                        .append(getResources().getString(R.string.product_name)).append(productName)
                        .append(getResources().getString(R.string.shuhui_fene)).append(shuhuiShare)
                        .append(getResources().getString(R.string.product_shuhui_confirm));
                // Redeem sends the code, the name and the typed share as controls 36801, 36803 and
                // 36805.
                showConfirmRequest(shuhuiTitle, confirmMessage.toString(),
                        buildRequestParams(actionType, productCode, productName, shuhuiShare, null));
            }
        }
    }

    private String buildRequestParams(final int actionType, String arg1, String arg2, String arg3, String arg4)
    {
        StringBuffer paramBuffer = new StringBuffer();

        // Modify gives ctrlcount=4 with controls 36801, 36803, 36804 and 36802 holding arg1 to
        // arg4. Cancel gives ctrlcount=2 with 36801 and 36802, and redeem gives ctrlcount=3 with
        // 36801, 36803 and 36805. Unused args are ignored and any other type yields an empty
        // string. A null arg is appended as the text null.
        switch (actionType)
        {
            case 2985:
                paramBuffer.append(ctrlCountPrefix).append(4).append(ctrlPart0).append(arg1).append(ctrlPart1)
                        .append(arg2).append(ctrlPart2).append(arg3).append(ctrlPart3).append(arg4);
                break;
            case 2986:
                paramBuffer.append(ctrlCountPrefix).append(2).append(ctrlPart0).append(arg1).append(ctrlPart1Alt)
                        .append(arg2);
                break;
            case 2987:
                paramBuffer.append(ctrlCountPrefix).append(3).append(ctrlPart0).append(arg1).append(ctrlPart1)
                        .append(arg2).append(ctrlPart2Alt).append(arg3);
                break;
        }
        return paramBuffer.toString();
    }

    /**
     * 刷新可用份额
     */
    public static void refreshAvailShare(JhlcCashProductModification moder)
    {
        moder.updateAvailShare();
    }

    /**
     * 更新可用份额
     */
    private void updateAvailShare()
    {
        // Refills the spinner every time, then in redeem mode shows the available share. Null or
        // empty shows 0; otherwise anything past three digits after the decimal point is cut, so
        // 1234.56789 becomes 1234.567 while 12.5 is kept. The shortened text is stored back in
        // availShareText.
        fillSpinner(displayItems);
        if (actionType == 2987)
        {
            if (null == availShareText || "".equals(availShareText))
            {
                availShareValue.setText("0");
            }
            else
            {
                int pointIndex = availShareText.indexOf(".");
                if (pointIndex != -1)
                {
                    if (availShareText.length() > pointIndex + 4)
                    {
                        availShareText = availShareText.substring(0, pointIndex + 4);
                    }
                }
                availShareValue.setText(availShareText);
            }
        }
    }

}
