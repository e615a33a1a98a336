/*
 * Shows a table of rows in a list with a confirm button and an empty-state note. Each time it
 * comes to the foreground it hides the note and sends a detail request. A grid reply is copied
 * column by column into text and color arrays, which are handed to the adapter in one posted task.
 * Error replies are dispatched by code to a hidden frame update, an alert, a confirm dialog or a
 * status task. requestDetailAt sends a request naming a row index, and every request allocates an
 * instance id from the pool, all released in onRemove.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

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
import unnamed.ResultTableAdapter2;
import unnamed.RefreshAdapterTask;
import unnamed.StatusUpdateTask;
import unnamed.AlertDialogTask3;
import unnamed.ConfirmDialogTask4;
import unnamed.ItemClickListener;
import unnamed.ButtonClickListener;

public class WithDrawals extends RelativeLayout implements ComponentLifecycle,
        RequestHandler {

    public static final String TAG = "WithDrawals";

    private ResultTableAdapter2 adapter;

    private ListView codeList;

    private Button confirmButton;

    private TextView emptyNote;

    /**
     * Entry i fixes which reply field fills column i, giving nine columns in both the cell and
     * color grids.
     */
    private int[] fieldIds = new int[] {2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102};

    private int sessionId = 0;

    public WithDrawals(Context context) {
        super(context);
    }

    public WithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithDrawals(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ResultTableAdapter2 getAdapter(WithDrawals withDrawals) {
        return withDrawals.adapter;
    }

    /**
     * Clears cells and colors together before notifying, so the list redraws with no rows.
     */
    private void resetAdapter() {
        adapter.setCells(null);
        adapter.setColors(null);
        adapter.notifyDataSetChanged();
    }

    private void showMessage(String title, String message, int id) {
        post(new AlertDialogTask3(this, title, message, id));
    }

    public static TextView getEmptyNote(WithDrawals withDrawals) {
        return withDrawals.emptyNote;
    }

    private void requestList() {
        AppServiceFacade
                .sendRequestAuto(2619, 1822, getSessionId(), "reqctrl=4630");
    }

    private void initViews() {
        adapter = new ResultTableAdapter2(this);
        codeList = (ListView) this.findViewById(R.id.codelist);
        codeList.setAdapter(adapter);
        codeList.setOnItemClickListener(new ItemClickListener(this));
        confirmButton = (Button) this.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new ButtonClickListener(this));
        emptyNote = (TextView) this.findViewById(R.id.empty_note);
    }

    public static void requestDetail(WithDrawals withDrawals) {
        withDrawals.requestDetail();
    }

    private void requestDetail() {
        // Sends a null body, while requestDetailAt sends the same frame and page pair with a body
        // naming a row.
        AppServiceFacade.sendRequestAuto(2683, 1806, getSessionId(), null);
    }

    public static void resetAdapter(WithDrawals withDrawals) {
        withDrawals.resetAdapter();
    }

    /**
     * Returns 0 if allocation throws; the request is sent anyway with that id.
     */
    private int getSessionId() {
        int id = 0;
        try {
            id = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static void requestList(WithDrawals withDrawals) {
        withDrawals.requestList();
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * For example, index 3 produces "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=3\r\n".
     */
    public void requestDetailAt(int index) {
        StringBuilder builder = new StringBuilder();
        builder.append("reqtype=196608\r\n");
        builder.append("keydown=ok\r\n");
        builder.append("ctrlcount=1\r\n");
        builder.append("index=");
        builder.append(index);
        builder.append("\r\n");
        AppServiceFacade.sendRequestAuto(2683, 1806, getSessionId(), builder.toString());
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    protected void onFinishInflate() {
        // initViews must run after inflation because it looks up the child views that onForeground
        // and receive later use.
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {
        // The note is hidden on each return, before the new request goes out, so it does not show
        // while the list is reloading.
        emptyNote.setVisibility(View.GONE);
        requestDetail();

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam arg0) {

    }

    @Override
    public void receive(BaseDecoder data) {
        if (data instanceof GridDataPacket) {
            GridDataPacket packet = (GridDataPacket) data;
            // Every reply builds new rowCount x 9 arrays. A column whose text or colors are
            // missing keeps null cells and zero colors, and a present column must hold at least
            // rowCount entries.
            int rowCount = packet.getRowCount();
            int colCount = fieldIds.length;
            int[][] colors = new int[rowCount][colCount];
            String[][] cells = new String[rowCount][colCount];
            for (int col = 0; col < colCount && col < fieldIds.length; col++) {
                int fieldId = fieldIds[col];
                String[] strcol = (String[]) packet.getData(fieldId);
                int[] intcol = packet.getColors(fieldId);
                if (strcol != null && intcol != null) {
                    for (int row = 0; row < rowCount; row++) {
                        cells[row][col] = strcol[row];
                        colors[row][col] = intcol[row];
                    }
                }
            }
            // Cells and colors are set together in the posted refresh, on the UI thread, so the
            // adapter never sees grids of different sizes.
            post(new RefreshAdapterTask(this, cells, colors));
        } else if (data instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) data;
            int code = error.getCode();
            // Code 3000 registers a hidden UpdateAction for frame 2602. Codes 3008 and 3009 post
            // an alert that carries the code, and 3024 posts a confirm dialog. Any other code goes
            // to the status task with the whole error.
            switch (code) {
                case 3000:
                    UpdateAction updateAction = new UpdateAction(0, 2602);
                    updateAction.setVisible(false);
                    AppServiceFacade.registerCallback(updateAction);
                    break;
                case 3008:
                case 3009:
                    showMessage(error.getTitle(), error.getMessage(), code);
                    break;
                case 3024:
                    showDialog(error.getTitle(), error.getMessage(), this.getContext());
                    break;
                default:
                    post(new StatusUpdateTask(this, error));
                    break;
            }
        }
    }

    @Override
    public void request() {

    }

    /**
     * The dialog is queued with post so it is built on the UI thread; the context argument is not
     * passed on.
     */
    public void showDialog(String title, String message, Context context) {
        post(new ConfirmDialogTask4(this, title, message));
    }

    @Override
    public void unlock() {

    }

}
