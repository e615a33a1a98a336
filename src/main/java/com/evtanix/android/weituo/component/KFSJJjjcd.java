/*
 * Shows the fund cancellation screen: a list of cancellable fund orders, a back button and a
 * refresh button. request() or the refresh button sends a query for the cancel list, tagged with
 * an id that getAccountIndex takes from InstanceIdPool and stores in accountIndex. receive()
 * routes a GridDataPacket through the FundResultHandler, which calls back into onTableData to
 * rebuild the list, and turns an ErrorResponse into a toast or a dialog. Tapping a row builds a
 * confirmation text from that row and posts it as a RepurchaseConfirmRunnable. initViews, run from
 * onPageFinishInflate, must finish before any data arrives, because the list code uses the adapter
 * and the handler it creates.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.LoginToastRunnable;
import unnamed.RepurchaseConfirmRunnable;
import unnamed.FundResultAdapter;
import unnamed.FundCancelItem;
import unnamed.FundResultHandler;

/**
 * 基金撤单
 */
public class KFSJJjjcd extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler {

    private String dialogTitle;
    private Button backButton;
    private Button refreshButton;
    private ListView cancelList;
    private String message;
    private TextView noFundText;
    private LinearLayout noFundLayout;
    private FundResultHandler handler;
    private FundCancelItem selectedItem;
    private ArrayList items;
    private FundResultAdapter listAdapter;
    private boolean reloadingAfterError;
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int UPDATE_TEXT_DATA = 2;
    public static final int HANDLER_LOGIN_FIRST = 3;
    private int accountIndex;
    /**
     * Request fragments in the same key=value, newline-separated form used for outgoing payloads;
     * each piece ends with "ctrlvalue_N=" so that a value can be appended directly after it.
     */
    public static final String CEDAN_REQUEST_1 = "reqctrl=2026\nctrlcount=5\nctrlid_0=36676\nctrlvalue_0=";
    public static final String CEDAN_REQUEST_2 = "\nctrlid_1=2135\nctrlvalue_1=";
    public static final String CEDAN_REQUEST_3 = "\nctrlid_2=2141\nctrlvalue_2=";
    public static final int CEDAN_FRAME_ID = 2604;
    public static final int CEDAN_PAGE_ID = 2031;
    /**
     * Order matters: for every row, updateTable reads each id's column from the packet and stores
     * it in the FundCancelItem under that same id.
     */
    private final int[] columnIds;
    public KFSJJjjcd(Context context) {
        this(context, null);
    }

    public KFSJJjjcd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // column ids read into each list row
        columnIds = new int[]{2607, 2606, 2140, 2139, 2201, 2105, 2624, 2126, 2942};
    }

    /**
     * Views are looked up by id and wired to this class as the click and item listener; the
     * adapter starts with no data until updateTable supplies a list.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.btnSx);
        refreshButton.setOnClickListener(this);
        noFundText = (TextView) findViewById(R.id.no_fund_tv);
        noFundLayout = (LinearLayout) findViewById(R.id.no_fund_ll);
        cancelList = (ListView) findViewById(R.id.jjcd_list);
        cancelList.setOnItemClickListener(this);
        listAdapter = new FundResultAdapter(this, null);
        cancelList.setAdapter(listAdapter);
        handler = new FundResultHandler(this);
    }

    /**
     * Rebuilds the shared items list in place, so the adapter is always handed the same list
     * object. For example, with 2 rows and 9 column ids, the result is 2 items holding 9 values
     * each.
     */
    private void updateTable(GridDataPacket data) {
        int rows = data.getRowCount();
        int cols = columnIds.length;
        if (this.items == null) {
            this.items = new ArrayList();
        }
        items.clear();
        for (int i = 0; i < rows; i++) {
            FundCancelItem item = new FundCancelItem(this);
            for (int j = 0; j < cols; j++) {
                String[] strings = data.getData(this.columnIds[j]);
                String s;
                // If a column is missing or empty, the value is null for every row; if the column
                // is present but the cell is null, the value is "" instead.
                if (strings != null && strings.length > 0) {
                    s = strings[i];
                    if (s == null) {
                        s = "";
                    }
                } else {
                    s = null;
                }
                item.setValue(this.columnIds[j], s);
            }
            items.add(item);
        }
        listAdapter.setItems(items);
        // With zero rows the "no cancel info" text is set, the adapter is given the empty list,
        // and the list is hidden in favour of the no-fund panel.
        if (this.items == null || this.items.size() == 0) {
            noFundText.setText("没有撤单信息");
            cancelList.setVisibility(GONE);
            noFundLayout.setVisibility(VISIBLE);
        } else {
            cancelList.setVisibility(VISIBLE);
            noFundLayout.setVisibility(GONE);
        }
    }


    public int OnNotifyProcess(String content) {
        return 0;
    }

    public void lock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFh:
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.btnSx:
                getAccountIndex(this);
                AppServiceFacade.sendRequestAuto(CEDAN_FRAME_ID, CEDAN_PAGE_ID, accountIndex, "");
                break;
        }

    }

    public void onForeground() {
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped row is kept in selectedItem, where getSelectedItem can read it after the
        // dialog has been posted.
        this.selectedItem = (FundCancelItem) items.get(position);
        if (this.selectedItem != null) {
            dialogTitle = this.getResources().getString(R.string.kfsjj_jjcd_confirm_title);
            StringBuffer sb = new StringBuffer();
            // The confirmation text lists the fund code, name, operation and shares, and ends with
            // the confirmation question; it is also kept in message, which getMessage returns.
            sb.append("基金代码：").append(this.selectedItem.getFundCode()).append("\n基金名称：").append(this.selectedItem.getFundName()).append("\n操作：").append(this.selectedItem.getOperation()).append("\n委托份额：").append(this.selectedItem.getShares()).append("\r\n你是否确认以上委托？");
            this.message = sb.toString();
            showDialog(dialogTitle, this.message, this.getContext());
        }
    }

    public void onPageFinishInflate() {
        initViews();
    }

    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    public void parseRuntimeParam(ActionParam param) {
    }

    public void receive(BaseDecoder data) {
        if (data instanceof ErrorResponse) {
            // An error response triggers a fresh query of the cancel list before the dialog is
            // shown, unless the error answers that reload query itself.
            if (!reloadingAfterError) {
                reloadingAfterError = true;
                getAccountIndex(this);
                AppServiceFacade.sendRequestEx(CEDAN_FRAME_ID, CEDAN_PAGE_ID, accountIndex, "", true, false);
            } else {
                reloadingAfterError = false;
            }
            ErrorResponse errorResponse = (ErrorResponse) data;
            message = errorResponse.getMessage();
            dialogTitle = errorResponse.getTitle();
            // An error whose title equals the kfsjj_text_data_title string posts a login toast
            // rather than a dialog. An error with a null or empty title shows nothing.
            if (this.getResources().getString(R.string.kfsjj_text_data_title).equals(this.dialogTitle)) {
                this.post(new LoginToastRunnable(this));
            } else if (this.dialogTitle != null && !"".equals(this.dialogTitle)) {
                this.showDialog(this.dialogTitle, this.message, this.getContext());
            }

        } else if (data instanceof GridDataPacket) {
            // The table update is passed to the handler as UPDATE_TABLE_DATA rather than applied
            // here, so the list is rebuilt from the handler's message loop. Clearing the flag
            // means the next error will trigger a reload again.
            GridDataPacket result = (GridDataPacket) data;
            reloadingAfterError = false;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * When the widget manager reports that retry is disabled, a login step is queued instead of
     * the query; otherwise the cancel list is requested with an empty payload.
     */
    public void request() {
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            requestCancel();
        } else {
            getAccountIndex(this);


            AppServiceFacade.sendRequestTyped(CEDAN_FRAME_ID, CEDAN_PAGE_ID, accountIndex, "");

        }
    }

    /**
     * Tells the handler to run its login-first step, then registers a hidden UpdateAction.
     */
    private void requestCancel() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        UpdateAction loginAction = new UpdateAction(0, 2602);
        loginAction.setVisible(false);
        AppServiceFacade.registerCallback(loginAction);
    }

    /**
     * Allocates a fresh id for this view from the pool and stores it in accountIndex, which the
     * following send call reads. If allocation fails, the id becomes -1 and the request still goes
     * out with it; onRemove hands the id back to the pool.
     */
    public static int getAccountIndex(KFSJJjjcd view) {
        int index = -1;

        try {
            index = InstanceIdPool.allocateId(view);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }

        view.accountIndex = index;
        return index;
    }

    public static FundCancelItem getSelectedItem(KFSJJjjcd view) {
        return view.selectedItem;
    }

    public static String getMessage(KFSJJjjcd view) {
        return view.message;
    }

    public static void onTableData(KFSJJjjcd view, GridDataPacket result) {
        view.updateTable(result);
    }

    /**
     * Posting the runnable shows the dialog on the view's UI thread, even when receive is called
     * on another thread.
     */
    public void showDialog(final String title, final String message, Context context) {
        KFSJJjjcd.this.post(new RepurchaseConfirmRunnable(KFSJJjjcd.this, title, message));
    }

    public void unlock() {
    }

}
