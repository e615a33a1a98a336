/*
 * Shows a paged, column-draggable table of query results for one of three function ids picked at
 * runtime, filtered by a start and an end date. parseRuntimeParam sets the function id, request
 * code and title, then seeds default dates. request() sends the first page. receive() turns each
 * grid packet into a ProductQueryRequest model, and refreshItems reads that model while the list
 * scrolls to ask for further rows. The date edits and icons open a DatePickerDialog whose
 * listeners are built around this instance. The Query button checks the typed yyyyMMdd strings and
 * resends from offset 0. Request ids come from InstanceIdPool and are released in onRemove.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.ErrorResponse;
import unnamed.GridDataPacket;
import unnamed.PageStateSaver;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.TableAdapter;
import unnamed.QueryHeaderUpdater;
import unnamed.QueryEmptyResultHandler;
import unnamed.QueryErrorPoster;
import unnamed.QueryCancelListener;
import unnamed.QueryStartDateListener;
import unnamed.QueryEndDateListener;
import unnamed.ProductQueryRequest;
import unnamed.SelectionState;

public class JhlcProductQuery extends ColumnDragableTable implements PageStateSaver,
        View.OnClickListener, ComponentLifecycle, RequestHandler {
    private int[] secondaryIds;
    public static String[] getSubNames(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.subNames;
    }

    private TextView titleView;

    /**
     * buildQueryParams joins these four prefixes, in this order, with the four values into one
     * CRLF-separated key=value block that declares four controls. Reordering the appends would
     * move the values into different control slots.
     */
    private static String firstParamPrefix = "ctrlcount=4\r\nctrlid_0=2922\r\nctrlvalue_0=";

    private static String secondParamPrefix = "\r\nctrlid_1=2923\r\nctrlvalue_1=";

    private static String thirdParamPrefix = "\r\nctrlid_2=36694\r\nctrlvalue_2=";

    private static String fourthParamPrefix = "\r\nctrlid_3=36695\r\nctrlvalue_3=";

    private Button moreButton;
    private Button queryButton;

    private String[] subNames = null;

    /**
     * Stays -1 unless parseRuntimeParam receives 2977, 2978 or 2982. With any other id, requests
     * go out with function id -1 and request code -1.
     */
    private int functionId = -1;

    private int requestCode = -1;

    /**
     * Assigned by fetchRequestId when request() runs. refreshItems and the Query button reuse the
     * stored value, so before request() runs they send the int default 0.
     */
    private int requestId;

    private String startDate = null;
    private String endDate = null;
    /**
     * These static get/set pairs give other classes read and write access to the private date
     * fields. Each setter returns the value it stored.
     */
    public static String getStartDate(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.startDate;
    }

    public static String setStartDate(JhlcProductQuery jhlcProductQuery, String startDate) {
        jhlcProductQuery.startDate = startDate;
        return startDate;
    }

    public static String getEndDate(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.endDate;
    }

    public static String setEndDate(JhlcProductQuery jhlcProductQuery, String endDate) {
        jhlcProductQuery.endDate = endDate;
        return endDate;
    }

    private EditText startDateEdit;
    public static EditText getStartDateEdit(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.startDateEdit;
    }

    private EditText endDateEdit;
    public static EditText getEndDateEdit(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.endDateEdit;
    }

    private ImageView startDateIcon;

    private ImageView endDateIcon;

    /**
     * Holds today as yyyyMMdd and is set only in initDefaultDates. onClick compares the start date
     * against it, so the Query button relies on parseRuntimeParam having run first.
     */
    private String todayDate;

    /**
     * Static wrapper that lets other classes, such as the date-set listeners built with this
     * instance, turn picker values into a yyyyMMdd key.
     */
    public static String buildDateKeyOf(JhlcProductQuery instance, int year, int month, int day) {
        return instance.buildDateKey(year, month, day);
    }

    public static void showResponseOf(JhlcProductQuery jhlcProductQuery, BaseDecoder paramAey) {
        jhlcProductQuery.showResponseDialog(paramAey);
    }

    public static int[] getItemIds(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.itemIds;
    }

    public static int[] getSecondaryIds(JhlcProductQuery jhlcProductQuery) {
        return jhlcProductQuery.secondaryIds;
    }

    /**
     * Taken from extra field 34056 of the last grid packet, defaulting to 0, and copied into the
     * model built in receive.
     */
    private int resultFlag;
    private int[] itemIds;

    /**
     * Both listeners are created with this instance when the object is constructed. showDatePicker
     * hands the start or the end listener to the dialog.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new QueryStartDateListener(this);

    private DatePickerDialog.OnDateSetListener endDateListener = new QueryEndDateListener(this);

    /**
     * Always returns 0; the argument is ignored.
     */
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    public JhlcProductQuery(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public JhlcProductQuery(Context paramContext) {
        super(paramContext);
    }

    /**
     * Month arrives zero-based, as Calendar and DatePickerDialog report it, so one is added before
     * padding. For example, year Y, month 8 and day 3 give Y followed by "09" and "03".
     */
    private String buildDateKey(int paramInt1, int paramInt2, int paramInt3) {
        return paramInt1 + padTwoDigits(paramInt2 + 1) + padTwoDigits(paramInt3);
    }

    /**
     * offset and extra are appended as decimal text. Empty date strings leave empty value slots
     * rather than dropping the controls.
     */
    private String buildQueryParams(String startDate, String endDate, int offset, int extra) {
        StringBuffer builder = new StringBuffer();
        builder.append(firstParamPrefix).append(startDate).append(secondParamPrefix).append(endDate)
                .append(thirdParamPrefix).append(offset).append(fourthParamPrefix).append(extra);

        return builder.toString();
    }

    @Override
    protected void refreshItems() {
        if (model != null) {
            super.refreshItems();
            // These positions are read only after super.refreshItems() has run, so they reflect
            // the list after that call.
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();

            // request more rows once the visible range leaves the loaded block
            boolean needLoad =
                    (first < model.endIndex || last >= model.endIndex + model.rowCount
                            && model.rowCount > 0);
            if (needLoad) {
                mBusy = true;
                // Starts the page twenty rows above the first visible row, clamped at 0. For
                // example, first=50 and last=62 give start=30 and count=min(52,40)=40, while
                // first=5 gives start=0.
                int start = Math.max(first - 20, 0);
                int count = Math.min(last - first + 40, 40);
                // The == tests compare String references. They match only while both fields still
                // hold the same object as todayDate, as initDefaultDates leaves them for 2977; in
                // that case both dates are sent empty.
                if (functionId == 2977 && endDate == startDate && startDate == todayDate) {
                    startDate = "";
                    endDate = "";
                }
                AppServiceFacade.sendRequestAuto(functionId, requestCode, requestId,
                        buildQueryParams(startDate, endDate, start, count));
            }
        }
    }

    /**
     * dateState 1 opens the start-date listener and 2 the end-date listener; any other value opens
     * nothing. The picker opens at the current date, not at the date already in the field.
     */
    private void showDatePicker(int dateState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = null;

        if (dateState == 1) {
            picker = new DatePickerDialog(getContext(), startDateListener, year, month, day);
        } else if (dateState == 2) {
            picker = new DatePickerDialog(getContext(), endDateListener, year, month, day);
        }

        if (picker != null) {
            picker.show();
        }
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

    /**
     * Views must be bound here before parseRuntimeParam runs, because that method writes titleView
     * and, through initDefaultDates, both date edits.
     */
    @Override
    public void onPageFinishInflate() {
        bindViews();
    }

    /**
     * Creates the adapter and registers this component as the scroll, item-click and drag-touch
     * listener, so scrolling reaches refreshItems. The header is set unsortable and shares the
     * base class handler.
     */
    private void bindViews() {
        simpleListAdapter = new TableAdapter(this);
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(handler);
        titleView = (TextView) findViewById(R.id.product_subscription_title);
        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        queryButton = (Button) findViewById(R.id.query);
        queryButton.setOnClickListener(this);
        startDateEdit = (EditText) findViewById(R.id.start_date_et);
        startDateEdit.setOnClickListener(this);
        endDateEdit = (EditText) findViewById(R.id.end_date_et);
        endDateEdit.setOnClickListener(this);
        startDateIcon = (ImageView) findViewById(R.id.start_date_iv);
        startDateIcon.setOnClickListener(this);
        endDateIcon = (ImageView) findViewById(R.id.end_date_iv);
        endDateIcon.setOnClickListener(this);
    }

    /**
     * For 2982 and 2977 both dates become today. For 2978 the range runs from the first day of the
     * current month to today. Other ids leave both dates null and the edits untouched. The
     * fixed-width yyyyMMdd form makes string order match date order.
     */
    private void initDefaultDates() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        todayDate = dateFormat.format(date);
        if (functionId == 2982 || functionId == 2977) {
            startDate = todayDate;
            endDate = todayDate;
            endDateEdit.setText(todayDate);
            startDateEdit.setText(todayDate);
        } else if (functionId == 2978) {
            endDate = todayDate;
            endDateEdit.setText(todayDate);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startDate = dateFormat.format(calendar.getTime());
            startDateEdit.setText(startDate);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMore) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        } else if (view.getId() == R.id.query) {
            // Dates are compared as strings, which matches calendar order only while both fields
            // hold fixed-width yyyyMMdd text.
            startDate = startDateEdit.getText().toString();
            endDate = endDateEdit.getText().toString();
            if (startDate.compareTo(endDate) > 0) {
                showAlert("起始日期不能大于截至日期");
            } else {
                // Only the start date is checked against today. An end date later than today
                // passes as long as the start does not.
                if (startDate.compareTo(todayDate) > 0) {
                    showAlert("查询日期大于当前日期");
                } else {
                    if (functionId == 2977 && endDate == startDate && startDate == todayDate) {
                        startDate = "";
                        endDate = "";
                    }
                    // After the 2977 blanking, two empty strings compare as 0, so the request is
                    // still sent with empty date slots.
                    if (startDate.compareTo(endDate) <= 0) {
                        AppServiceFacade.sendRequestAuto(functionId, requestCode, requestId,
                                buildQueryParams(startDate, endDate, 0, 40));
                    }
                }
            }
        } else if (view == startDateEdit || view == startDateIcon) {
            showDatePicker(1);
        } else if (view == endDateEdit || view == endDateIcon) {
            showDatePicker(2);
        }
    }

    /**
     * Only an ErrorResponse with a non-null message shows a dialog. A missing title falls back to
     * a default prompt label, and anything else is ignored.
     */
    private void showResponseDialog(BaseDecoder response) {
        if (response != null && (response instanceof ErrorResponse)) {
            ErrorResponse errorResponse = ((ErrorResponse) response);
            String title = errorResponse.getTitle();
            String content = errorResponse.getMessage();
            if (content != null) {
                if (title == null) {
                    title = "提示:";
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext()).setTitle(title)
                        .setMessage(content).setNegativeButton(
                                getResources().getString(R.string.label_ok_key),
                                new QueryCancelListener(this));
                dialogBuilder.create().show();
            }
        }
    }

    /**
     * Null or empty text shows nothing.
     */
    private void showAlert(String string) {
        if (string != null && !"".equals(string)) {
            AlertDialog alertDialog = null;
            alertDialog =
                    new AlertDialog.Builder(getContext()).setTitle("提示：").setMessage(string)
                            .setPositiveButton("确定", new QueryCancelListener(this)).create();
            alertDialog.show();
        }
    }

    /**
     * Pads only values below 10: 7 gives "07", 12 stays "12". Negative values are not padded.
     */
    private static String padTwoDigits(int n) {
        return (n < 10) ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    @Override
    public void onForeground() {
    }

    /**
     * Clearing model stops refreshItems from sending page requests after the component is removed,
     * and the pool id is returned.
     */
    @Override
    public void onRemove() {
        header.removeItemCellWidth();
        InstanceIdPool.releaseId(this);
        if (model != null) {
            model = null;
        }
    }

    /**
     * Only action type 5 is handled, and its value is cast to Integer. An unknown id leaves
     * functionId, requestCode and the title unchanged, but initDefaultDates still runs.
     */
    @Override
    public void parseRuntimeParam(ActionParam action) {
        int tag = 5;
        if (action != null && action.getType() == tag) {
            int entryId = (Integer) action.getValue();
            switch (entryId) {
                case 2977:
                    functionId = 2977;
                    requestCode = 20215;
                    titleView.setText("理财委托查询");
                    break;
                case 2978:
                    functionId = 2978;
                    requestCode = 20216;
                    titleView.setText("理财成交查询");
                    break;
                case 2982:
                    functionId = 2982;
                    requestCode = 20223;
                    titleView.setText("电子合同流水查询");
                    break;
            }
            initDefaultDates();
        }
    }

    @Override
    public void receive(BaseDecoder paramAey) {
        if (paramAey instanceof GridDataPacket) {
            GridDataPacket packet = (GridDataPacket) paramAey;
            int totalRows = packet.getRowCount();
            int totalColumns = packet.getColumnCount();
            String[] columnNames = packet.getHeaders();
            int[] ids = packet.getColumnIds();
            if (ids != null) {
                // itemIds is sized to the packet's column count and filled with -1.
                itemIds = new int[ids.length];
                for (int index = 0; index < ids.length; ++index) {
                    itemIds[index] = -1;
                }
                // The arrays are sized by the packet's row count and column ids. A column whose
                // text or colour array is null keeps null text and 0 colour in every row.
                int[][] values = new int[totalRows][ids.length];
                String[][] strValues = new String[totalRows][ids.length];
                int itemCount = ids.length;
                // the packet delivers columns; the table model stores rows
                for (int col = 0; col < itemCount && col < ids.length; ++col) {
                    int id = ids[col];
                    String[] strArray = (String[]) packet.getData(id);
                    int[] intArray = packet.getColors(id);
                    if (strArray != null && intArray != null) {
                        for (int row = 0; row < totalRows; ++row) {
                            strValues[row][col] = strArray[row];
                            values[row][col] = intArray[row];
                        }
                    }
                }
                // Extra fields 34056 and 34055 default to 0 when absent. The second becomes
                // model.endIndex, which refreshItems compares with the visible positions.
                Object flagValue = packet.getExtraData(34056);
                resultFlag = (flagValue != null) ? ((Integer) flagValue).intValue() : 0;
                Object indexValue = packet.getExtraData(34055);
                int endIndex = (indexValue != null) ? ((Integer) indexValue).intValue() : 0;
                ProductQueryRequest dataModel = new ProductQueryRequest(this);
                dataModel.keys = ids;
                dataModel.rowCount = totalRows;
                dataModel.columnCount = totalColumns;
                dataModel.cells = strValues;
                dataModel.extras = values;
                dataModel.resultFlag = resultFlag;
                dataModel.endIndex = endIndex;
                dataModel.headers = columnNames;
                // The adapter gets the model before the field does. The header refresh runs on the
                // handler, and an empty result posts QueryEmptyResultHandler to this view.
                simpleListAdapter.setModel(dataModel);
                model = dataModel;

                handler.post(new QueryHeaderUpdater(this, columnNames, dataModel));
                if (totalRows == 0 || totalColumns == 0) {
                    post(new QueryEmptyResultHandler(this));
                }
            }
        } else if (paramAey instanceof ErrorResponse) {
            // Error responses are handed to the handler through QueryErrorPoster rather than shown
            // here.
            handler.post(new QueryErrorPoster(this, paramAey));
        }
    }

    /**
     * Returns -1 and stores it when the pool throws FrameParseException; the stack trace is
     * printed and the request is still sent.
     */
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
     * 2982 and 2977 ask for the first 40 rows with empty date slots, even though initDefaultDates
     * filled in today. Any other id, including 2978, sends the stored start and end dates.
     */
    @Override
    public void request() {
        if (functionId == 2982 || functionId == 2977) {
            AppServiceFacade.sendRequestAuto(functionId, requestCode, fetchRequestId(),
                    buildQueryParams("", "", 0, 40));
        } else {
            AppServiceFacade.sendRequestAuto(functionId, requestCode, fetchRequestId(),
                    buildQueryParams(startDate, endDate, 0, 40));
        }
    }

    /**
     * Records the first visible row and stores it in the application only when the list has at
     * least one item.
     */
    @Override
    public void savePageState() {
        SelectionState sSaver = new SelectionState();
        sSaver.rowIndex = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            HexinApplication application = (HexinApplication) getContext()
                    .getApplicationContext();
            application.setPageSettings(sSaver);
        }
    }

    @Override
    public void unlock() {

    }

}
