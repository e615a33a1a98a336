/*
 * Runs a redemption screen that lists redeemable holdings in a column-draggable table. The user
 * picks a product in a spinner, enters a share amount and submits. request() loads the holdings,
 * and receive() handles three kinds of reply: a grid packet becomes a RedemptionTable model plus
 * spinner labels, an ErrorResponse becomes a dialog (code 3016 gets OK and Cancel), and a
 * FieldResponse updates status text. resolveRequestCode maps request kinds 0, 1 and 2 to request
 * codes and stores the result. The spinner shows a placeholder until data arrives, and a touch or
 * a table-row selection swaps in the real labels.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.ExitAction;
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
import unnamed.TableAdapter;
import unnamed.RedemptionHeaderUpdater;
import unnamed.NoRecordRunnable;
import unnamed.RedemptionResponseTask;
import unnamed.StatusTextUpdater;
import unnamed.RedeemCancelListener;
import unnamed.RedeemConfirmListener;
import unnamed.DismissClickListener;
import unnamed.RedeemNeutralListener;
import unnamed.RedeemDismissListener;
import unnamed.RedemptionTable;

public class JhlcProductRedemption extends ColumnDragableTable implements View.OnClickListener, View.OnTouchListener, ComponentLifecycle,
        RequestHandler, AdapterView.OnItemSelectedListener {
    private String[] productNames = null;
    public static String[] getProductNames(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.productNames;
    }

    private Button moreButton;

    private Spinner productSpinner;

    private EditText moneyEdit;
    public static EditText getMoneyEdit(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.moneyEdit;
    }

    private Button optionButton;

    /**
     * Single placeholder entry, exposed to other classes through getEmptyTips.
     */
    private String[] emptyTips = {"没有可赎回产品"};
    public static String[] getEmptyTips(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.emptyTips;
    }

    /**
     * Placeholder list that initViews puts into the spinner before any holdings arrive.
     */
    private String[] selectTips = {"请选择赎回产品"};

    /**
     * showProductInfo writes the first two of these views.
     */
    private int[] statusViewIds = {R.id.status_value_1, R.id.status_value_2, R.id.status_value_3};
    public static int[] getStatusViewIds(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.statusViewIds;
    }

    private int requestId;
    public static int getRequestId(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.requestId;
    }

    /**
     * Fixed function id. requestCode is overwritten by every resolveRequestCode call, so its
     * initial value matters only until the first request.
     */
    private int functionId = 2974;
    public static int getFunctionId(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.functionId;
    }

    private int requestCode = 20208;

    /**
     * Set true by the first grid packet that carries column ids. Until then onTouch makes the
     * spinner unclickable.
     */
    private boolean spinnerReady = false;
    public static boolean setSpinnerReady(JhlcProductRedemption jhlcProductRedemption, boolean spinnerReady) {
        jhlcProductRedemption.spinnerReady = spinnerReady;
        return spinnerReady;
    }

    /**
     * Set by parseRuntimeParam from a type-8 action and read only through the static accessors.
     */
    private boolean hasSelectedItem = false;
    public static boolean getHasSelectedItem(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.hasSelectedItem;
    }

    private int selectedIndex = -1;
    public static int getSelectedIndex(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.selectedIndex;
    }

    /**
     * Set true by onDragableItemSelect or by a spinner touch once data is loaded. Submitting is
     * refused while it is false.
     */
    private boolean productSelected = false;

    private int[] itemIds;
    public static int[] getItemIds(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.itemIds;
    }

    /**
     * Labels of the form counter + two spaces + code, built in receive from columns 2606 and 2607
     * in row order.
     */
    private String[] spinnerItems;

    private int[] secondaryIds;
    public static int[] getSecondaryIds(JhlcProductRedemption jhlcProductRedemption) {
        return jhlcProductRedemption.secondaryIds;
    }

    /**
     * These three segments form the submit body with three controls. singleRequestHead carries
     * only the first control, used by the kind-2 request.
     */
    private static String requestHeadA = "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=";

    private static String requestSegmentB = "\r\nctrlid_1=36677\r\nctrlvalue_1=";

    private static String requestSegmentC = "\r\nctrlid_2=36686\r\nctrlvalue_2=";

    private static String singleRequestHead = "ctrlcount=1\r\nctrlid_0=36676\r\nctrlvalue_0=";

    /**
     * Kind selectors passed to resolveRequestCode and buildParams.
     */
    private static int kindZero = 0;

    private static int kindOne = 1;

    private static int kindTwo = 2;

    public static int getKindOne() {
        return kindOne;
    }

    public JhlcProductRedemption(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public JhlcProductRedemption(Context paramContext) {
        super(paramContext);
    }

    public static int resolveRequestCodeOf(JhlcProductRedemption jhlcProductRedemption, int type) {
        return jhlcProductRedemption.resolveRequestCode(type);
    }

    public static void showResponseOf(JhlcProductRedemption jhlcProductRedemption, BaseDecoder paramAey) {
        jhlcProductRedemption.showResponseDialog(paramAey);
    }

    public static void fillSpinnerOf(JhlcProductRedemption jhlcProductRedemption, String[] items) {
        jhlcProductRedemption.fillSpinner(items);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.btnMore) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        } else if (paramView.getId() == R.id.button_option) {
            // The amount is checked before the product, so an empty amount is reported even when
            // no product is chosen.
            String money = moneyEdit.getText().toString();
            if (money == null || "".equals(money)) {
                showAlert("请输入赎回份额!");
            } else if (productSpinner.getSelectedItemPosition() < 0 || !productSelected) {
                showAlert("请选择产品代码!");
            } else {
                sendRedeemRequest(kindZero);
            }
        }
    }

    /**
     * The request code follows type, while the body is always the three-control submit block from
     * buildParams(kindZero).
     */
    private void sendRedeemRequest(int type) {
        AppServiceFacade.sendRequestAuto(functionId, resolveRequestCode(type), requestId,
                buildParams(kindZero));
    }

    @Override
    public void onForeground() {

    }

    private void initViews() {
        simpleListAdapter = new TableAdapter(this);
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(handler);
        productSpinner = (Spinner) findViewById(R.id.product_code_spinner);
        productSpinner.setOnItemSelectedListener(this);
        productSpinner.setOnTouchListener(this);
        fillSpinner(selectTips);
        moneyEdit = (EditText) findViewById(R.id.subscription_money_value);
        optionButton = (Button) findViewById(R.id.button_option);
        optionButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
    }

    /**
     * A new adapter replaces the old one on each call. Callers that need a given position call
     * setSelection afterward.
     */
    private void fillSpinner(String[] paramArrayOfString) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        paramArrayOfString);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productSpinner.setAdapter(adapter);
    }

    /**
     * The array is allocated before the length check. A null or mismatched second array therefore
     * leaves every label null, and a null first array keeps the previous labels. For example,
     * counter "A1" with code "C9" gives "A1  C9".
     */
    private void buildSpinnerItems(String[] paramArrayOfString1, String[] paramArrayOfString2) {
        if (paramArrayOfString1 != null) {
            spinnerItems = new String[paramArrayOfString1.length];
            if ((paramArrayOfString2 == null)
                    || (paramArrayOfString1.length != paramArrayOfString2.length))
                return;
            for (int i = 0; i < paramArrayOfString1.length; ++i) {
                spinnerItems[i] = paramArrayOfString2[i] + "  " + paramArrayOfString1[i];
            }
        }
    }

    /**
     * Once rows are loaded, each selection sends a kind-2 request (code 20209) carrying the
     * selected row's column-2606 value, then shows that row's status cells.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long j) {
        if (model != null && model.rowCount > 0) {
            AppServiceFacade.sendRequestAuto(functionId, resolveRequestCode(kindTwo), requestId,
                    buildParams(kindTwo));
        }
        showProductInfo(index);
    }

    /**
     * Kind 0 maps to 20210, 1 to 20211, 2 to 20209, and any other value to 20208. The result is
     * also stored in requestCode.
     */
    private int resolveRequestCode(int type) {

        if (type == kindZero) {
            requestCode = 20210;
        } else if (type == kindOne) {
            requestCode = 20211;
        } else if (type == kindTwo) {
            requestCode = 20209;
        } else {
            requestCode = 20208;
        }

        return requestCode;
    }

    /**
     * Spinner positions are used directly as model rows. This holds because the labels are built
     * from the same packet columns in the same row order.
     */
    private void showProductInfo(int index) {
        if (model != null && model.rowCount > index && index >= -1) {
            TextView statusView1 = (TextView) findViewById(statusViewIds[0]);
            String statusText = model.getCell(index, 2615);
            statusView1.setText(statusText);
            TextView statusView2 = (TextView) findViewById(statusViewIds[1]);
            statusText = model.getCell(index, 2616);
            statusView2.setText(statusText);
            productSpinner.setSelection(index);
        }
    }

    /**
     * Reads the model row at the spinner's current position, so the model must be loaded. Kinds
     * other than 0 and 2 yield an empty string.
     */
    private String buildParams(int type) {
        StringBuffer buffer = new StringBuffer();
        String counterId = "";
        if (type == kindZero) {
            String counterId2 =
                    model.getCell(productSpinner.getSelectedItemPosition(), 2606);
            String quota = moneyEdit.getText().toString();
            buffer.append(requestHeadA).append(counterId2).append(requestSegmentB)
                    .append(quota).append(requestSegmentC)
                    .append(model.getCell(productSpinner.getSelectedItemPosition(), 2607));
        } else if (type == kindTwo) {
            counterId = model.getCell(productSpinner.getSelectedItemPosition(), 2606);
            buffer.append(singleRequestHead).append(counterId);
        }

        return buffer.toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Selecting a table row loads the real spinner labels, selects the same index and marks a
     * product as chosen before the base class handles the row.
     */
    @Override
    public void onDragableItemSelect(int itemIndex) {
        fillSpinner(spinnerItems);
        productSpinner.setSelection(itemIndex);
        productSelected = true;
        super.onDragableItemSelect(itemIndex);
    }

    /**
     * Hides the soft keyboard using the activity's current focus, if any, before releasing the
     * pool id and dropping the model.
     */
    @Override
    public void onRemove() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = AppHolder.getFrame().getHost().getActivity().getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        header.removeItemCellWidth();
        InstanceIdPool.releaseId(this);
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    private int fetchRequestId() {
        requestId = -1;
        try {
            requestId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException ex) {
            ex.printStackTrace();
        }
        return requestId;
    }

    /**
     * Sends an empty body with code 20208, the default branch of resolveRequestCode, under a newly
     * allocated request id.
     */
    @Override
    public void request() {
        AppServiceFacade.sendRequestTyped(functionId, resolveRequestCode(-1), fetchRequestId(), "");
    }

    /**
     * Only action type 8 is handled. A negative value clears hasSelectedItem; otherwise the value
     * is stored as the preselected row.
     */
    @Override
    public void parseRuntimeParam(ActionParam action) {
        int jzyk = 8;
        if (action == null || action.getType() != jzyk) {
            return;
        }
        int value = ((Integer) action.getValue()).intValue();
        if (value < 0) {
            hasSelectedItem = false;
        } else {
            hasSelectedItem = true;
            selectedIndex = value;
        }
    }

    @Override
    public void receive(BaseDecoder paramAey) {
        if ((paramAey instanceof GridDataPacket)) {
            GridDataPacket gridDataPacket = (GridDataPacket) paramAey;
            int iRowCount = gridDataPacket.getRowCount();
            int iColCount = gridDataPacket.getColumnCount();
            String[] iTitles = gridDataPacket.getHeaders();
            int[] sids = gridDataPacket.getColumnIds();
            if (sids != null) {
                itemIds = new int[sids.length];
                for (int i = 0; i < sids.length; ++i) {
                    itemIds[i] = -1;
                }
                int[][] iarray = new int[iRowCount][sids.length];
                String[][] sarray = new String[iRowCount][sids.length];
                // The spinner labels are taken straight from columns 2607 and 2606 before the
                // column-to-row copy below.
                String[] productCode = (String[]) gridDataPacket.getData(2607);
                String[] counterNo = (String[]) gridDataPacket.getData(2606);

                buildSpinnerItems(productCode, counterNo);
                int cols = sids.length;
                // the packet delivers columns; the table model stores rows
                for (int c = 0; (c < cols) && (c < sids.length); ++c) {
                    int sid = sids[c];
                    String[] tmps = (String[]) gridDataPacket.getData(sid);
                    int[] tmpi = gridDataPacket.getColors(sid);
                    if (tmps != null && tmpi != null) {
                        for (int k = 0; k < iRowCount; ++k) {
                            sarray[k][c] = tmps[k];
                            iarray[k][c] = tmpi[k];
                        }
                    }
                }

                RedemptionTable model = new RedemptionTable(this);
                model.keys = sids;
                model.rowCount = iRowCount;
                model.columnCount = iColCount;
                model.cells = sarray;
                model.extras = iarray;
                model.headers = iTitles;
                simpleListAdapter.setModel(model);
                this.model = model;
                // Enables spinner clicks in onTouch from now on.
                spinnerReady = true;
                handler.post(new RedemptionHeaderUpdater(this, iTitles, model));
                if (iRowCount == 0 || iColCount == 0)
                    post(new NoRecordRunnable(this));
            }
        } else if ((paramAey instanceof ErrorResponse)) {
            handler.post(new RedemptionResponseTask(this, paramAey));
        } else if ((paramAey instanceof FieldResponse)) {
            // Only field 36681 is read, and it is posted to the handler only when present.
            String des = ((FieldResponse) paramAey).getFieldValue(36681);
            if (des != null) {
                handler.post(new StatusTextUpdater(this, des));
            }
        }
    }

    private void showResponseDialog(BaseDecoder paramAey) {
        if (paramAey != null && (paramAey instanceof ErrorResponse)) {
            ErrorResponse er = (ErrorResponse) paramAey;
            String title = er.getTitle();
            String text = er.getMessage();
            if (text != null) {
                if (title == null) {
                    title = "提示:";
                }

                int errorCode = er.getCode();
                AlertDialog.Builder dialogBuilder = null;
                // Code 3016 gets OK and Cancel buttons with their own listeners. Every other error
                // gets a single acknowledge button.
                if (errorCode == 3016) {
                    dialogBuilder =
                            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text)
                                    .setPositiveButton(
                                            getResources().getString(R.string.button_ok),
                                            new RedeemConfirmListener(this)).setNegativeButton(
                                            getResources().getString(R.string.button_cancel),
                                            new RedeemCancelListener(this));
                } else {
                    dialogBuilder =
                            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text)
                                    .setNegativeButton(
                                            getResources().getString(R.string.label_ok_key),
                                            new DismissClickListener(this));
                }

                dialogBuilder.create().show();
            }
        }
    }

    private void showAlert(String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        AlertDialog alertDialog = null;
        alertDialog =
                new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(content)
                        .setPositiveButton("确定", new RedeemNeutralListener(this)).create();

        // A dismiss listener is attached as well as the button listener, so closing the dialog by
        // any route reaches RedeemDismissListener.
        alertDialog.setOnDismissListener(new RedeemDismissListener(this));

        alertDialog.show();
    }

    /**
     * Returns false so the spinner still handles the touch itself. On ACTION_UP over the spinner,
     * the real labels replace the placeholder while the current position is kept.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (spinnerReady) {
            productSpinner.setClickable(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int selectedItem = productSpinner.getSelectedItemPosition();
                if (v.getId() == R.id.product_code_spinner
                        && spinnerItems != null) {
                    fillSpinner(spinnerItems);
                    productSpinner.setSelection(selectedItem);
                    productSelected = true;
                }
            }
        } else {
            productSpinner.setClickable(false);
        }
        return false;
    }

}
