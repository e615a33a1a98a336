/*
 * List of transfer records. initViews reads the zhuanzhang_info_type setting once, relabels the
 * headers for modes 1 and 2, and attaches the adapter. request() asks frame 2621, page 1829 for
 * data. receive turns a GridDataPacket into one TransferRecordModel per row, filling each from
 * three column ids chosen by the mode, and posts the array to a refresh task. An ErrorResponse
 * goes to an update task instead. setModels and getModels share the models field, and setModels
 * tells the adapter to redraw.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TransferResultRefreshTask;
import unnamed.TransferResultUpdateTask;
import unnamed.TransferResultClickListener;
import unnamed.TransferResultDismissListener;
import unnamed.TransferResultAdapter;
import unnamed.TransferRecordModel;

public class WeiTuoTransferResult extends RelativeLayout implements ComponentLifecycle,
        RequestHandler {

    /**
     * Column ids per mode. In each array the first id fills name and quantity, the second code and
     * price, and the third type and status. 2110 goes to code in modes 0 and 1 but to type in mode
     * 2.
     */
    private static final int[] ctrlIdsMode0 = { 2109, 2110, 2105 };

    private static final int[] ctrlIdsMode1 = { 2138, 2110, 2140 };

    private static final int[] ctrlIdsMode2 = { 2138, 2109, 2110 };

    private TransferResultAdapter adapter;

    private int[] currentIds;

    private ListView resultList;

    private TextView typeView, transferMoneyView, statusView;

    /**
     * Rows now shown. Only setModels replaces them, and only with a non-null array.
     */
    private TransferRecordModel[] models;

    /**
     * Mode read once in initViews. 0 keeps the layout's own header texts, 1 and 2 relabel them,
     * and any other value leaves the rows empty in receive.
     */
    private int infoType;

    public WeiTuoTransferResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoTransferResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoTransferResult(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.result);
        typeView = (TextView) findViewById(R.id.type);
        transferMoneyView = (TextView) findViewById(R.id.transfer_money);
        statusView = (TextView) findViewById(R.id.status);
        // A missing setting gives 0.
        infoType = AppServiceFacade.getConfig().getInt(
                "zhuanzhang_info_type", 0);
        if (infoType == 1) {
            typeView.setText(R.string.zhuanzhang_bank_id);
            transferMoneyView.setText(R.string.zhuanzhang_money);
            statusView.setText(R.string.zhuanzhang_date);
        } else if (infoType == 2) {
            typeView.setText(R.string.zhuanzhang_bank_id);
            transferMoneyView.setText(R.string.zhuanzhang_action);
            statusView.setText(R.string.zhuanzhang_money);
        }
        adapter = new TransferResultAdapter(this, null);
        resultList.setAdapter(adapter);
    }

    public static void dispatchDialog(WeiTuoTransferResult instance, String notice, String warning) {
        instance.showDialog(notice, warning);
    }

    public static void dispatchModels(WeiTuoTransferResult instance, TransferRecordModel[] models) {
        instance.setModels(models);
    }

    private void showDialog(String title, String message) {
        if (message != null && !"".equals(message)) {
            if (title == null || "".equals(title)) {
                title = "提示：";
            }
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(title)
                    .setMessage(message).setPositiveButton(
                            "确定", new TransferResultClickListener(this)).create();
            dialog.setOnDismissListener(new TransferResultDismissListener(this));
            dialog.show();
        }
    }

    /**
     * A null array is ignored and the old rows stay. A new array replaces the reference, and the
     * adapter is told so the list redraws.
     */
    private void setModels(TransferRecordModel[] models) {
        if (models != null) {
            this.models = models;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static access to the rows for code outside the class.
     */
    public static TransferRecordModel[] getModels(WeiTuoTransferResult instance) {
        return instance.models;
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
        // Uses the stock-to-bank frame 2621 with page 1829 and an empty body.
        AppServiceFacade.sendRequestTyped(WeiTuoStockToBankLayout.FRAME_ID,
        		1829, getInstanceid(), "");
    }

    private int instanceId = -1;

    /**
     * Allocates from the pool on every call. On failure the trace is printed and the last stored
     * id, -1 at first, is returned.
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
        // Returns the id to the pool on removal.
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
    }

    @Override
    public void receive(BaseDecoder data) {
        // One empty model is made per row first, so a column missing from the packet leaves those
        // fields at the model's defaults. A count of 0 gives an empty array, which is still
        // posted.
        if (data instanceof GridDataPacket) {
        	GridDataPacket listData = (GridDataPacket) data;
            int count = listData.getRowCount();
            TransferRecordModel[] models = new TransferRecordModel[count];
            for (int j = 0; j < count; j++) {
                models[j] = new TransferRecordModel();
            }
            // Only modes 0, 1 and 2 fill columns. For any other infoType the rows stay empty but
            // are still posted.
            if (infoType == 0) {
                currentIds = ctrlIdsMode0;
                for (int i = 0; i < currentIds.length; i++) {
                    // Text comes from getData and the ints from getColors for the same id; the
                    // item view uses those ints as text colors. Only a null text array skips a
                    // column. Both arrays are indexed 0 to count-1, so each needs at least count
                    // entries.
                    String[] stringValues = (String[]) listData.getData(currentIds[i]);
                    int[] intValues = (int[]) listData.getColors(currentIds[i]);
                    if (stringValues != null) {
                        for (int j = 0; j < count; j++) {
                            switch (currentIds[i]) {
                            case 2109:
                                models[j].setName(stringValues[j]);
                                models[j].setQuantity(intValues[j]);
                                break;
                            case 2110:
                                models[j].setCode(stringValues[j]);
                                models[j].setPrice(intValues[j]);
                                break;
                            case 2105:
                                models[j].setType(stringValues[j]);
                                models[j].setStatus(intValues[j]);
                                break;
                            default:
                            }
                        }
                    }
                }
            } else if (infoType == 1) {
                // Mode 1 trace: the 2138 text becomes the name, 2110 the code and 2140 the type,
                // each paired with the ints at the same index.
                currentIds = ctrlIdsMode1;
                for (int i = 0; i < currentIds.length; i++) {
                    String[] stringValues = (String[]) listData.getData(currentIds[i]);
                    int[] intValues = (int[]) listData.getColors(currentIds[i]);
                    if (stringValues != null) {
                        for (int j = 0; j < count; j++) {
                            switch (currentIds[i]) {
                            case 2138:
                                models[j].setName(stringValues[j]);
                                models[j].setQuantity(intValues[j]);
                                break;
                            case 2110:
                                models[j].setCode(stringValues[j]);
                                models[j].setPrice(intValues[j]);
                                break;
                            case 2140:
                                models[j].setType(stringValues[j]);
                                models[j].setStatus(intValues[j]);
                                break;
                            default:
                            }
                        }
                    }
                }
            } else if (infoType == 2) {
                // Mode 2 shifts the ids: 2138 becomes the name, 2109 the code and 2110 the type.
                currentIds = ctrlIdsMode2;
                for (int i = 0; i < currentIds.length; i++) {
                    String[] stringValues = (String[]) listData.getData(currentIds[i]);
                    int[] intValues = (int[]) listData.getColors(currentIds[i]);
                    if (stringValues != null) {
                        for (int j = 0; j < count; j++) {
                            switch (currentIds[i]) {
                            case 2138:
                                models[j].setName(stringValues[j]);
                                models[j].setQuantity(intValues[j]);
                                break;
                            case 2109:
                                models[j].setCode(stringValues[j]);
                                models[j].setPrice(intValues[j]);
                                break;
                            case 2110:
                                models[j].setType(stringValues[j]);
                                models[j].setStatus(intValues[j]);
                                break;
                            default:
                            }
                        }
                    }
                }
            }
            // The rows are built on this thread; the posted task swaps them in and refreshes the
            // list on the UI thread.
            post(new TransferResultRefreshTask(this, models));
        } else if (data instanceof ErrorResponse) {
            ErrorResponse fileInfo = (ErrorResponse) data;
            // The error response goes to its own posted task and the rows are left as they are.
            post(new TransferResultUpdateTask(this,fileInfo));     
        } 
    }

}
