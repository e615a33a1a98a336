/*
 * Shows a date-range history query: two yyyyMMdd text fields, a search button, a confirm button
 * and a result list whose adapter reads string and color grids held here. After inflation,
 * initViews finds the child views, attaches listener objects built with this view, and fills the
 * fields with a seven-day default range. requestRefresh sends the two dates as CRLF-separated
 * key=value lines. receive copies each column of a grid reply into stringData and intData, then
 * posts a refresh task; an error reply becomes a posted dialog. The static accessors let objects
 * outside the class read the adapter, both grids and the date check.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.VelraVio.weituo.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.HistoryQueryRefreshTask;
import unnamed.ShowMessageDialogTask;
import unnamed.HistoryQueryClickListener;
import unnamed.HistoryRefreshClickListener;
import unnamed.HistoryResultAdapter;

public class WeituoHistoryQuery extends LinearLayout implements ComponentLifecycle, RequestHandler {

    public static final int FRAMEID = 2611;

    public static final int PAGEID = 1824;

    public static final String TAG = "WeituoHistoryQuery";

    private EditText beginDateEdit;

    private EditText endDateEdit;

    private Button searchButton;

    private Button confirmButton;

    private ListView codeList;

    private HistoryResultAdapter adapter;

    /**
     * Starts as a 0x0 grid so readers see zero rows before the first reply; receive replaces it
     * with a new array rather than filling it in place.
     */
    private String[][] stringData = new String[0][0];

    /**
     * Stays null until the first grid reply, then always has the same shape as stringData.
     */
    private int[][] intData;

    /**
     * Entry i fixes which reply field fills column i of both grids, so the nine entries give nine
     * columns; reordering them reorders the displayed columns.
     */
    private int[] fieldIds = new int[] {2103, 2141, 2129, 0, 2128, 2117, 2109, 2131, 2102};

    private int sessionId = 0;

    public WeituoHistoryQuery(Context context) {
        super(context);
    }

    public WeituoHistoryQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HistoryResultAdapter getAdapter(WeituoHistoryQuery weituoHistoryQuery) {
        return weituoHistoryQuery.adapter;
    }

    /**
     * Must run after inflation because findViewById searches the inflated children.
     * initDefaultDates comes last because it writes into the edit fields found here.
     */
    private void initViews() {
        beginDateEdit = (EditText) this.findViewById(R.id.history_begin);
        endDateEdit = (EditText) this.findViewById(R.id.history_end);
        searchButton = (Button) this.findViewById(R.id.search_button);
        adapter = new HistoryResultAdapter(this);
        codeList = (ListView) this.findViewById(R.id.codelist);
        codeList.setAdapter(adapter);
        searchButton.setOnClickListener(new HistoryQueryClickListener(this));
        confirmButton = (Button) this.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new HistoryRefreshClickListener(this));
        initDefaultDates();
    }

    /**
     * Each call asks the pool for an id for this view and returns -1 if allocation throws;
     * requestRefresh passes the result straight on as the request's session id.
     */
    private int getSessionId() {
        int sessionId = -1;
        try {
            sessionId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    public static boolean validateDates(WeituoHistoryQuery weituoHistoryQuery) {
        return weituoHistoryQuery.checkDateRange();
    }

    /**
     * Returns true only when both fields parse as yyyyMMdd and the end date is 0 to 30 days after
     * the begin date. Otherwise it shows one dialog naming the first problem found and returns
     * false.
     */
    private boolean checkDateRange() {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date beginDate, endDate;
        String title = getResources().getString(R.string.system_info);
        try {
            beginDate = sdf.parse(beginDateEdit.getText().toString());
        } catch (ParseException e) {
            String message = getResources().getString(R.string.start_date_error);
            showDialog(title, message);
            // A bad begin date returns at once, so the end field is not parsed or reported in the
            // same pass.
            return result;
        }
        try {
            endDate = sdf.parse(endDateEdit.getText().toString());
        } catch (ParseException e) {
            String message = getResources().getString(R.string.end_date_error);
            showDialog(title, message);
            return result;
        }
        // Converts the millisecond difference to whole days by dividing by 86,400,000 and
        // truncating. For example, dates 31 days apart give 31 and fail the 30-day limit, while 30
        // days apart pass.
        int intervalDays = (int) ((endDate.getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24));
        if (intervalDays < 0) {
            String message = getResources().getString(R.string.date_is_error);
            showDialog(title, message);
        } else if (intervalDays < 0 || intervalDays > 30) {
            String message = getResources().getString(R.string.date_query_region_error);
            showDialog(title, message);
        } else {
            result = true;
        }
        return result;
    }

    public static String[][] getStringData(WeituoHistoryQuery weituoHistoryQuery) {
        return weituoHistoryQuery.stringData;
    }

    /**
     * The end date is today and the begin date is seven days earlier, both in the same yyyyMMdd
     * pattern the check parses, so the default range passes checkDateRange.
     */
    private void initDefaultDates() {
        Date currentTime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(currentTime);
        now.add(Calendar.DATE, -7);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String endDate = formatter.format(currentTime);
        String beginDate = formatter.format(now.getTime());
        endDateEdit.setText(endDate);
        beginDateEdit.setText(beginDate);
    }

    public static int[][] getIntData(WeituoHistoryQuery weituoHistoryQuery) {
        return weituoHistoryQuery.intData;
    }

    public int OnNotifyProcess(String id) {
        return 0;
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
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Gives back to the pool the ids that getSessionId allocated for this view.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void parseRuntimeParam(ActionParam arg0) {

    }

    /**
     * Rebuilds both grids at rowCount x 9 on every grid reply. A column whose text or colors are
     * missing keeps null strings and zero colors. Each present column must hold at least rowCount
     * entries, or the copy throws.
     */
    @Override
    public void receive(BaseDecoder data) {
        if (data instanceof GridDataPacket) {
            GridDataPacket packet = (GridDataPacket) data;
            int rowCount = packet.getRowCount();
            int colCount = fieldIds.length;
            intData = new int[rowCount][colCount];
            stringData = new String[rowCount][colCount];
            for (int col = 0; col < colCount && col < fieldIds.length; col++) {
                int fieldId = fieldIds[col];
                String[] strcol = (String[]) packet.getData(fieldId);
                int[] intcol = packet.getColors(fieldId);
                if (strcol != null && intcol != null) {
                    for (int row = 0; row < rowCount; row++) {
                        stringData[row][col] = strcol[row];
                        intData[row][col] = intcol[row];
                    }
                }
            }
            // Posting runs the adapter refresh on the UI thread, after both grids are fully built.
            post(new HistoryQueryRefreshTask(this));
        }
        // This is a separate if rather than an else, so one object is tested against both reply
        // types.
        if (data instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) data;
            error.getCode();
            showDialog(error.getTitle(), error.getMessage());
        }
    }

    @Override
    public void request() {

    }

    /**
     * @function 发起查询请求
     */
    public void requestRefresh() {
        // Sends the field text as it is, without validating it here. For example, dates B and E
        // become
        // "ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=B\r\nctrlid_1=36634\r\nctrlvalue_1=E\r\nreqctrl=4223\r\n".
        String startDate = beginDateEdit.getText().toString();
        String endDate = endDateEdit.getText().toString();
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=");
        builder.append(startDate);
        builder.append("\r\nctrlid_1=36634\r\nctrlvalue_1=");
        builder.append(endDate);
        builder.append("\r\nreqctrl=4223\r\n");
        AppServiceFacade.sendRequestAuto(FRAMEID, PAGEID, getSessionId(), builder.toString());
    }

    /**
     * post queues the dialog task on the view's message queue, so the dialog is built on the UI
     * thread whichever thread calls this.
     */
    public void showDialog(String title, String message) {
        post(new ShowMessageDialogTask(this, title, message));
    }

    @Override
    public void unlock() {

    }

}
