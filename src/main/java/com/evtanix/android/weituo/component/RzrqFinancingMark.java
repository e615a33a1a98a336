/*
 * Shows a table of rows fetched from a remote service and lets the user switch between the table
 * and a stock-code search panel. The mode is set by parseRuntimeParam: plain list, rank list, or
 * date range. That mode decides the request type and the control string that request(),
 * buildListParams() and the query button send through AppServiceFacade. Each GridDataPacket reply
 * is copied into a new MarkQueryRequest model that the table adapter shares, and its start and end
 * indices drive paging in refreshItems. The search panel pairs an AutoCompleteTextView and a
 * history list with a custom StockInputMethod keyboard, and indexOfView decides which keyboard is
 * visible. The static accessors at the end give helper classes (message handler, text watcher,
 * date listeners, runnables) read and write access to this view's private state.
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.StockInputMethod;
import unnamed.ImeActionListener;
import unnamed.SelectionState;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ActionParam;
import unnamed.PageStateSaver;
import unnamed.FrameParseException;
import unnamed.UpdateAction;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.SearchCursorAdapter;
import unnamed.SelfCodeAdapter;
import unnamed.SoftKeyboardHost;
import unnamed.AppUtils;
import unnamed.StockInfo;
import unnamed.TableAdapter;
import unnamed.ValueSetter;
import unnamed.Logger;
import unnamed.MarkCodeWatcher;
import unnamed.MarkHideKeyboardRunnable;
import unnamed.MarkStartDateListener;
import unnamed.MarkEndDateListener;
import unnamed.NoResultToastRunnable;
import unnamed.MarkHeaderUpdateRunnable;
import unnamed.MarkListRefreshRunnable;
import unnamed.MarkToastRunnable;
import unnamed.MarkLoginPromptRunnable;
import unnamed.HideAnimationListener;
import unnamed.MarkQueryRequest;
import unnamed.MarkCellHolder;
import unnamed.FinancingMarkHandler;

/**
 * The view registers itself as the click, focus, key, touch, item-click and scroll listener for
 * most of its children in init, so each callback has to tell its source apart by comparing the
 * view or switching on its id.
 */
public class RzrqFinancingMark extends ColumnDragableTable
        implements
            PageStateSaver, View.OnClickListener, View.OnFocusChangeListener,
            View.OnKeyListener, View.OnTouchListener, ComponentLifecycle,
            RequestHandler, ImeActionListener, SoftKeyboardHost {
    /**
     * 列名数组
     */
    private String[] columnNames = null;
    /**
     * 请求类型
     */
    private int requestType = 1990;
    /**
     * 默认的请求参数
     */
    private String defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";
    /**
     * 正在加载标志位
     */
    private boolean dataLoading = false;
    /**
     * 是否查询标志
     */
    private boolean hasQuery = false;
    /**
     * 是否请求数据标志位
     */
    private boolean requested = false;
    /**
     * 是否为按日期查询 默认false
     */
    private boolean dateMode = false;
    /**
     * 是否为按热度
     */
    private boolean rankMode = false;

    /**
     * Constructor for creating the view in code; nothing is set up until init runs.
     */
    public RzrqFinancingMark(Context context) {
        super(context);
    }

    /**
     * Constructor used for XML inflation; onFinishInflate then calls init once the children exist.
     */
    public RzrqFinancingMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 普通页面布局
     **/
    private LinearLayout normalLayout;
    /**
     * 自选股搜索布局(包括搜索、历史、搜索按钮)
     **/
    private LinearLayout searchCodeLayout;
    /**
     * 是否为普通模式
     **/
    private boolean normalMode;
    /**
     * 软键盘辅助view
     **/
    private LinearLayout focusView;
    /**
     * 搜索历史记录布局页面
     **/
    private RelativeLayout bdqView;
    /**
     * 历史自选股记录
     **/
    private LinearLayout historyView;
    /**
     * 历史自选股记录列表
     **/
    private ListView historyListView;
    /**
     * 上一次请求的代码
     **/
    private String currentCode;
    /**
     * 盖板动画
     **/
    private Animation slideOutAnimation;

    /**
     * 标题文本
     **/
    private TextView titleView;
    /**
     * 返回按钮
     **/
    private Button backButton;
    /**
     * 切换搜索页面按钮
     **/
    private LinearLayout searchButton;
    /**
     * 搜索输入框
     **/
    private AutoCompleteTextView queryInput;
    /**
     * 搜索历史记录适配器
     **/
    private SelfCodeAdapter historyAdapter;
    /**
     * 输入框联想适配器
     **/
    private SearchCursorAdapter queryAdapter;

    /**
     * Receives NORMALMODE, QUERY and SEARCH messages from this class. It is created in init, so
     * every path that sends a message relies on init having already run.
     */
    private FinancingMarkHandler messageHandler;
    /** 消息常量： 切换数据格式模式 **/
    private static final int NORMALMODE = 1;
    /** 消息常量： 查询 **/
    private static final int QUERY = 2;
    /** 消息常量： 搜索股票代码 **/
    private static final int SEARCH = 3;

    /**
     * 软键盘与输入框的对应列表
     */
    private ArrayList<MarkCellHolder> itemHolders;
    /**
     * 各列的列id
     */
    private int[] columnIds;
    /**
     * Filled from the title of an ErrorResponse whose code is 0; helpers read it through
     * getSortColumn.
     */
    private String sortColumn;
    /**
     * Filled from the message of the same code-0 ErrorResponse.
     */
    private String sortOrder;

    /**
     * 按日期标记查询 start
     */
    /**
     * 开始日期
     */
    private EditText startDateEdit;
    /**
     * 结束日期
     */
    private EditText endDateEdit;
    /**
     * 设置开始日期监听
     **/
    private DatePickerDialog.OnDateSetListener startDateListener;
    /**
     * 设置结束日期监听
     */
    private DatePickerDialog.OnDateSetListener endDateListener;
    /**
     * 开始日期右侧图标
     */
    private ImageView startDateIcon;
    /**
     * 结束日期右侧图标
     */
    private ImageView endDateIcon;
    /**
     * 查询按钮
     **/
    private Button queryButton;

    /**
     * 开始日期，结束日期
     */
    private String startDate = "", endDate = "";
    /**
     * 用于回填开始日期，结束日期
     */
    private String startDateText = null, endDateText = null;

    /**
     * 按日期标记查询 end
     */

    public int OnNotifyProcess(String json) {
        return 0;
    }

    /**
     * Asks for a fresh page when the visible rows leave the loaded window. Loaded rows occupy list
     * positions from getEndIndex up to getEndIndex plus getRowCount minus one.
     */
    @Override
    protected void refreshItems() {
        if (model != null) {
            super.refreshItems();
            int index = listview.getFirstVisiblePosition();
            int lastIndex = listview.getLastVisiblePosition();
            int headerCount = model.getEndIndex();
            // Example: with endIndex 20 and rowCount 40, rows 20 to 59 are loaded. A first visible
            // row of 15 triggers a request, and so does a last visible row of 60. The rowCount > 0
            // test stops an empty model from requesting on every bottom-edge refresh.
            if (index < headerCount || (lastIndex >= model.getRowCount() + headerCount && model.getRowCount() > 0)) {
                // mBusy is set before sending so the superclass can tell a request is in flight.
                mBusy = true;
                AppServiceFacade.sendRequestAuto(2604,
                        requestType, getInstanceId(), buildListParams());

            }
        }
    }

    /**
     * 构建列表请求参数
     * 
     * @return
     */
    private String buildListParams() {
        // Builds the paging control string around the visible rows. Defaults are first row 0 and
        // 40 rows when nothing is loaded yet.
        StringBuilder builder = new StringBuilder();
        int firstIndex = 0;
        int size = 40;
        if (model != null && model.getRowCount() > 0) {
            int visibleFirst = listview.getFirstVisiblePosition();
            int lastIndex = listview.getLastVisiblePosition();
            // Starts up to 20 rows above the first visible row, clamped at 0. The size is capped
            // at 40. Example: visible rows 50 to 60 give firstIndex 30 and size min(50, 40) = 40.
            firstIndex = Math.max(visibleFirst - 20, 0);
            size = Math.min(lastIndex - visibleFirst + 40, size);
        }
        if (defaultParams == null)
            defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";
        SelectionState pageSetting = ((HexinApplication) getContext().getApplicationContext())
                .getPageSettings();
        // A position saved by savePageState overrides the computed first row; -1 means nothing was
        // saved.
        if (pageSetting != null && pageSetting.rowIndex != -1) {
            firstIndex = pageSetting.rowIndex;
        }
        // In rank mode, control 36694 carries the first row and 36695 the row count. The other
        // modes add reqctrl=5100 and an empty value for control 2102 ahead of the same two pairs.
        // Example for rank mode: ctrlcount=2, ctrlvalue_0=30, ctrlvalue_1=40.
        if (rankMode) {
            builder.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(firstIndex)
                    .append("\n").append("ctrlid_1=36695\nctrlvalue_1=").append(size);
        } else {
            builder.append("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=\n")
                    .append("ctrlid_1=36694\nctrlvalue_1=").append(firstIndex).append("\n")
                    .append("ctrlid_2=36695\nctrlvalue_2=").append(size);
        }
        return builder.toString();
    }

    /**
     * Hides only the first custom keyboard it finds showing and reports whether it hid one;
     * dispatchKeyEvent uses this to let Back close a keyboard before anything else. itemHolders is
     * filled in init, so this runs only after init.
     */
    public boolean checkForSoftKeyBoards() {
        for (int i = 0; i < itemHolders.size(); i++) {
            MarkCellHolder holder = itemHolders.get(i);
            if (holder != null && holder.item != null) {
                StockInputMethod item = holder.item;
                if (item.isShowing()) {
                    item.hideWindowInternal();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing unless normalMode is set, and only request code 2668 sets it. Otherwise it
     * re-sends the current paging window and tells the adapter to redraw.
     */
    @Override
    public void dataSetChanged() {
        if (!normalMode) {
            return;
        }
        AppServiceFacade.sendRequestAuto(2604,
                requestType, getInstanceId(), buildListParams());
        if (simpleListAdapter != null) {
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses, both down and up, first try to close a visible custom keyboard. The event
        // is consumed when one was closed and passed on otherwise.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks InstanceIdPool for this view's id on every call. If allocateId throws
     * FrameParseException, the stack trace is printed and -1 is returned. onRemove hands the id
     * back with releaseId.
     */
    public int getInstanceId() {
        int id = -1;
        try {
            id = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Cursor 10 from the facade feeds the search history list; saveSearchHistory re-reads it after
     * each change.
     */
    public Cursor getSearchLogCursor() {
        return AppServiceFacade.getCursorById(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        indexOfView(null);
        return false;
    }

    /**
     * Must run after inflation because every view is looked up by id. queryInput has to be bound
     * before initQueryAdapter, which attaches the custom keyboard to it.
     */
    public void init() {
        // 普通页面布局
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        // 搜索代码页面布局
        searchCodeLayout = (LinearLayout) findViewById(R.id.search_code_layout);
        // 创建焦点位置辅助view
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        // 设置焦点监听
        focusView.setOnFocusChangeListener(this);
        // 查显示历史记录布局
        bdqView = (RelativeLayout) findViewById(R.id.bdq_view);
        historyView = (LinearLayout) findViewById(R.id.zjls_view);
        // 初始化历史自选股记录布局
        historyListView = (ListView) findViewById(R.id.history_listView);
        // The history adapter starts on the current log cursor; later changes swap cursors through
        // changeCursor.
        Cursor historyCursor = getSearchLogCursor();
        historyAdapter = new SelfCodeAdapter(getContext(), historyCursor);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);

        // A placeholder model lets refreshItems and onItemClick run before the first reply
        // arrives; receive replaces it.
        model = new MarkQueryRequest(this);
        // 初始化标题实例
        titleView = (TextView) findViewById(R.id.jjrg_title);
        // 反回按钮实例化
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        // 切换为搜索页面实例化
        searchButton = (LinearLayout) findViewById(R.id.btn_Search);
        searchButton.setOnClickListener(this);
        // 实例化输入框
        queryInput = (AutoCompleteTextView) findViewById(R.id.auto_query);
        queryInput.setOnClickListener(this);
        queryInput.setOnFocusChangeListener(this);
        queryInput.setOnItemClickListener(this);
        queryInput.setOnKeyListener(this);
        // The suggestion adapter starts with no cursor. setKeyboardHelper passes this view in as
        // its SoftKeyboardHost.
        queryAdapter = new SearchCursorAdapter(getContext(), null, true);
        queryAdapter.setShowMessages(false);
        queryAdapter.setKeyboardHelper(this);
        queryInput.setAdapter(queryAdapter);

        // MarkCodeWatcher receives this view so it can react to typing through the static
        // accessors.
        queryInput.addTextChangedListener(new MarkCodeWatcher(this));

        // 实例化表格适配器
        simpleListAdapter = new TableAdapter(this);

        // 实例化列表
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        // 实例化表头view
        header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
        // Header sorting is turned off; the header posts to the superclass handler.
        header.setSortable(false);
        header.setMhandler(handler);

        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);

        // The same slide-out animation is reused every time the search panel closes;
        // animateSearchLayout swaps its listener on each use.
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        messageHandler = new FinancingMarkHandler(this, null);
        // 初始化软键盘
        initQueryAdapter();

        // Both date fields and their icons open a date picker, by click and, for the fields, also
        // by gaining focus.
        startDateEdit = (EditText) findViewById(R.id.start_date_et);
        startDateEdit.setOnClickListener(this);
        startDateEdit.setOnFocusChangeListener(this);
        endDateEdit = (EditText) findViewById(R.id.end_date_et);
        endDateEdit.setOnClickListener(this);
        endDateEdit.setOnFocusChangeListener(this);
        // The date listeners write the chosen date back through setStartDate/setEndDate and the
        // text setters.
        startDateListener = new MarkStartDateListener(this);
        endDateListener = new MarkEndDateListener(this);
        startDateIcon = (ImageView) findViewById(R.id.start_date_iv);
        startDateIcon.setOnClickListener(this);
        endDateIcon = (ImageView) findViewById(R.id.end_date_iv);
        endDateIcon.setOnClickListener(this);
        queryButton = (Button) findViewById(R.id.btn_cx);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
        // 隐藏软键盘
        indexOfView(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 反回按钮
            case R.id.btnFh :
                // Back button: dismisses the custom keyboards, hides the system input method for
                // this window, then registers ExitAction(1) with the facade.
                resetKeyboards();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                ExitAction action = new ExitAction(1);
                AppServiceFacade.registerCallback(action);
                break;
            // 切换到搜索页
            case R.id.btn_Search :
                // 隐藏键盘
                hideAllKeyboards();
                queryInput.setText("");
                break;

            // Tapping the query box hides the table layout, shows the search layout and brings up
            // its custom keyboard.
            case R.id.auto_query :
                normalLayout.setVisibility(View.GONE);
                searchCodeLayout.setVisibility(View.VISIBLE);
                indexOfView(v);
                break;

            case R.id.start_date_et :
            case R.id.start_date_iv :
                showDatePicker(1);
                break;
            case R.id.end_date_et :
            case R.id.end_date_iv :
                showDatePicker(2);
                break;
            // Both dates are yyyyMMdd strings built by getCompactDate, so comparing them as
            // integers orders them by day. The check runs only when both are non-empty; otherwise
            // the request goes out with whatever values are stored.
            case R.id.btn_cx :
                String start = startDate;
                String end = endDate;
                if (start != null && !"".equals(start) && endDate != null && !"".equals(endDate)) {
                    if (Integer.parseInt(start) > Integer.parseInt(end)) {
                        Toast.makeText(getContext(), "开始时间不能大于结束时间", 4000).show();
                        break;
                    }
                }

                // Date-range request: reqctrl=2027, with control 36633 carrying the start date and
                // 36634 the end date.
                StringBuffer stringRequest = new StringBuffer(
                        "reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=");
                stringRequest.append(start).append("\n").append("ctrlid_1=36634\nctrlvalue_1=")
                        .append(end);
                AppServiceFacade.sendRequestAuto(2604,
                        requestType, getInstanceId(), stringRequest.toString());
                break;
            default :
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gain shows the custom keyboard for that view and hides the others. Focus loss is
        // ignored.
        if (hasFocus) {
            indexOfView(v);
            switch (v.getId()) {
                case R.id.start_date_et :
                    showDatePicker(1);
                    break;
                case R.id.end_date_et :
                    showDatePicker(2);
                    break;
                case R.id.auto_query :
                    normalLayout.setVisibility(View.GONE);
                    searchCodeLayout.setVisibility(View.VISIBLE);
                    // Puts the cursor at the end of the existing text so new input appends rather
                    // than overwrites.
                    Editable str = queryInput.getText();
                    if (str != null) {
                        String s = str.toString();
                        if (s != null) {
                            Selection.setSelection(str, s.length());
                        }
                    }
                    break;
                default :
                    break;
            }
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onImeAction(int actionId) {
        // The actionId argument is ignored; only the query box's own IME action id 7 triggers a
        // search.
        if (queryInput != null && queryInput.getImeActionId() == 7) {
            String stockCode = queryInput.getText().toString();
            // The text is written to history even when it is not an alphanumeric code; only
            // alphanumeric codes are posted as a QUERY message.
            saveSearchHistory(stockCode);
            if (AppUtils.isAlphanumericCode(stockCode)) {
                Message msg = new Message();
                msg.what = QUERY;
                msg.obj = stockCode;
                messageHandler.sendMessage(msg);
            }
        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View itemView, int index, long rowId) {
        // Table clicks do nothing in date or rank mode, or before a model exists.
        if (parent == listview) {
            if (dateMode) {
                return;
            }
            if (rankMode) {
                return;
            }
            if (model == null) {
                return;
            }
            resetKeyboards();// 列表点击隐藏软键盘
            int position = index;
            // Positions before getEndIndex are header rows, and positions past the loaded rows
            // have no data, so both are ignored.
            if (position < model.getEndIndex()) {
                return;// 防止点击表头
            }
            if (position >= model.getEndIndex() + model.getRowCount()) {
                return;
            }
            // Only models of kind 4445 open a stock. The list position is turned into a model row.
            // Example: endIndex 20 and click position 25 give row 5.
            if (model.getKind() == 4445) {
                int headercount = model.getEndIndex();
                if (headercount > 0) {
                    position -= headercount;
                }
                String onclickStockCode = model.getCell(position, 2102);
                String onclickStockName = model.getCell(position, 2103);
                UpdateAction request = null;
                StockInfo stock = null;
                // The stock is built only when both the code (column 2102) and the name (column
                // 2103) are non-empty. Otherwise a null StockInfo is still sent.
                if (onclickStockCode != null && !"".equals(onclickStockCode)
                        && onclickStockName != null && !"".equals(onclickStockName)) {
                    stock = new StockInfo(onclickStockName, onclickStockCode);
                }
                // The target frame is 2649 in normal mode and 2650 otherwise.
                if (normalMode) {
                    request = new UpdateAction(1, 2649);
                } else {
                    request = new UpdateAction(1, 2650);
                }
                ValueSetter setter = new ValueSetter(0, stock);
                request.setParam(setter);
                AppServiceFacade.registerCallback(request);
            }
        } else {
            String stockCode;
            // History and suggestion clicks both record the code, then post it as a SEARCH
            // message. sendHandlerMessage drops null codes.
            if (parent == historyListView) {
                if (historyAdapter == null) {
                    return;
                }
                stockCode = historyAdapter.getCode(index);
                saveSearchHistory(stockCode);
            } else {
                if (queryAdapter == null) {
                    return;
                }
                stockCode = queryAdapter.getCodeAt(index);
                saveSearchHistory(stockCode);
            }
            sendHandlerMessage(stockCode, SEARCH);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The superclass sees every key-down first; Back then overrides its result.
            consumed = super.onKeyDown(keyCode, event);

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // initQueryAdapter registers only the query keyboard, at position 0, so pos is -1
                // or 0 here. Back therefore always tries to close the search panel. The else
                // branch only matters if holders at other positions are added.
                int pos = indexOfView(null);
                if (pos == -1 || pos == 0) {
                    consumed = showSearchPanel(false);
                } else {
                    // We shall just return true.
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Drops the model and adapter references and returns the instance id to the pool.
        if (model != null)
            model = null;
        if (simpleListAdapter != null)
            simpleListAdapter = null;
        InstanceIdPool.releaseId(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Dragging the history list hides the custom keyboard. Returning false lets the list still
        // scroll.
        if (view == historyListView && MotionEvent.ACTION_MOVE == action) {
            indexOfView(null);
        }
        return false;
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
        if (param == null) {
            return;
        }
        // Only type-5 params carry a request code, and -1 means no code. Flags here are only ever
        // set true, and requestType stays 1990 for code 2668.
        if (param.getType() == 5) {
            int request = (Integer) param.getValue();
            if (request == -1) {
                return;
            }
            if (request == 2668) {
                normalMode = true;
            } else if (request == 2669) {
                normalMode = false;
                requestType = 1970;
            } else if (request == 2681) {
                dateMode = true;
                requestType = 2017;
            } else if (request == 2679) {
                rankMode = true;
                requestType = 2018;
            }

            // The NORMALMODE message is posted for every code except -1, including codes that
            // matched no branch.
            Message msg = new Message();
            msg.what = NORMALMODE;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void receive(BaseDecoder response) {
        if (response != null) {
            // Grid replies rebuild the whole model; code-0 error replies install an empty one. Any
            // other response is ignored.
            if (response instanceof GridDataPacket) {
                GridDataPacket data = (GridDataPacket) response;
                int row = data.getRowCount();
                int[] columnNameid = data.getColumnIds();
                if (columnNameid == null) {
                    Logger.logError("RzrqFinancingMark", "columnNameid is null");
                    return;
                }
                // columnIds is sized to the reply's columns and filled with -1; helpers read it
                // through getColumnIds.
                this.columnIds = new int[columnNameid.length];
                for (int i = 0; i < columnNameid.length; i++) {
                    columnIds[i] = -1;
                }
                String[] columnName = data.getHeaders();
                int length = columnNameid.length;
                String[][] cellValue = new String[row][length];
                int[][] cellTextColor = new int[row][length];

                // Transposes column arrays into row-major cells. Example: with 3 columns and 2
                // rows, cellValue[1][2] is row 1 of the third column. Columns missing values or
                // colors keep null cells and color 0.
                for (int i = 0; i < length && i < length; i++) {
                    int colId = columnNameid[i];
                    String[] cellValues = (String[]) data.getData(colId);
                    int[] textColors = data.getColors(colId);
                    if (cellValues != null && textColors != null) {
                        for (int j = 0; j < row; j++) {
                            cellValue[j][i] = cellValues[j];
                            cellTextColor[j][i] = textColors[j];
                        }
                    }

                }
                MarkQueryRequest result = new MarkQueryRequest(this);
                result.keys = columnNameid;
                result.rowCount = row;
                result.columnCount = length;
                result.cells = cellValue;
                result.extras = cellTextColor;
                result.headers = columnName;
                // The adapter gets the same object that is updated below, so the later
                // setStartIndex and setEndIndex calls reach it too.
                simpleListAdapter.setModel(result);

                // 页面跳转
                if ((data.getDataType(34056) & 0x7000) == 0x2000) {
                    Object obj = data.getExtraData(34056);
                    int pagecount = 0;
                    if (obj != null) {
                        pagecount = ((Integer) obj).intValue();
                    }
                    result.setStartIndex(pagecount);
                }
                // A start index of -1 or 0 shows the no-result toast, except in date mode.
                if ((result.startIndex == -1 || result.startIndex == 0) && !dateMode) {
                    post(new NoResultToastRunnable(this));
                }
                // Extra 34055 sets the end index that refreshItems and onItemClick treat as the
                // header offset.
                if ((data.getDataType(34055) & 0x7000) == 0x2000) {
                    Object obj = data.getExtraData(34055);
                    int pageId = 0;
                    if (obj != null) {
                        pageId = ((Integer) obj).intValue();
                    }
                    result.setEndIndex(pageId);
                }
                // hasQuery records whether the search box held text when this reply arrived.
                if (this.queryInput.getText().toString() == null
                        || "".equals(this.queryInput.getText().toString())) {
                    hasQuery = false;
                } else {
                    hasQuery = true;
                }
                model = result;
                // The header is rebuilt on the handler's thread.
                handler.post(new MarkHeaderUpdateRunnable(this, columnName, result));
            } else if (response instanceof ErrorResponse) {
                ErrorResponse info = (ErrorResponse) response;
                // Code 0 installs an empty model with zero rows and indices, headed by the
                // columnNames field, then posts a list refresh and a toast.
                if (info.getCode() == 0) {
                    MarkQueryRequest result = new MarkQueryRequest(this);
                    result.keys = null;
                    result.rowCount = 0;
                    result.columnCount = 0;
                    result.cells = null;
                    result.extras = null;
                    result.startIndex = 0;
                    result.endIndex = 0;
                    result.headers = this.columnNames;
                    sortColumn = info.getTitle();
                    sortOrder = info.getMessage();
                    simpleListAdapter.setModel(result);
                    model = result;
                    handler.post(new MarkListRefreshRunnable(this));
                    post(new MarkToastRunnable(this));
                }
            }
        }
    }

    @Override
    public void request() {
        // 判断用户是否已经登陆
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            requestInitialData();
        } else {
            // The first request goes out once per instance; requested is set after sending, and
            // nothing here clears it.
            if (requested) {
                return;
            }
            StringBuffer param = new StringBuffer("");
            // Date mode fills both fields and the stored dates with today's date. The request
            // itself carries empty values for controls 36633 and 36634.
            if (dateMode) {// 按日期查询
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                endDate = this.getCompactDate(year, month, day);
                endDateText = this.getDashedDate(year, month, day);
                endDateEdit.setText(endDateText);
                startDate = this.getCompactDate(year, month, day);
                startDateText = this.getDashedDate(year, month, day);
                startDateEdit.setText(startDateText);

                param.append("reqctrl=2027\n");
                param.append("ctrlcount=2\n");
                param.append("ctrlid_0=36633\n");
                param.append("ctrlvalue_0=");
                param.append("\n");
                param.append("ctrlid_1=36634\n");
                param.append("ctrlvalue_1=");
            } else {// 按热度排序
                // Rank mode asks for rows 0 to 19. The other mode adds reqctrl=5100 and an empty
                // control-2102 value before the same paging pairs.
                if (rankMode) {
                    param.append("ctrlcount=2\n").append("ctrlid_0=36694\n");
                    param.append("ctrlvalue_0=").append(0).append("\n")
                            .append("ctrlid_1=36695\n").append("ctrlvalue_1=").append(20);
                } else {
                    param.append("reqctrl=5100\n").append("ctrlcount=3\n")
                            .append("ctrlid_0=2102\n");
                    param.append("ctrlvalue_0=").append("\n").append("ctrlid_1=36694\n")
                            .append("ctrlvalue_1=").append(0).append("\n")
                            .append("ctrlid_2=36695\n").append("ctrlvalue_2=").append(20);
                }
            }
            AppServiceFacade.sendRequestTyped(2604, requestType,
                    getInstanceId(), param.toString());
            requested = true;
        }
    }

    @Override
    public void savePageState() {
        SelectionState position = new SelectionState();
        // The first visible position is stored only when the list has rows; buildListParams reads
        // it back.
        position.rowIndex = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setPageSettings(position);
        }
    }

    @Override
    public void unlock() {
    }


    /**
     * 未登录时发送登陆请求
     * 
     */
    private void requestInitialData() {
        // Posts the login prompt, then registers a hidden UpdateAction(0, 2602).
        post(new MarkLoginPromptRunnable(this));
        UpdateAction request = new UpdateAction(0, 2602);
        request.setVisible(false);
        AppServiceFacade.registerCallback(request);
    }

    /**
     * 从搜索页面返回普通页面
     * 
     * @param withAnimation
     *            判断是否显示动画
     * @return true:已切换,false:普通页面正在显示
     */
    private boolean showSearchPanel(boolean withAnimation) {
        // A hidden table layout means the search panel is up. The method starts closing it and
        // returns true. Otherwise it returns false so the Back key can be handled elsewhere.
        if (normalLayout.getVisibility() == View.GONE) {
            animateSearchLayout(withAnimation);
            return true;
        }
        return false;
    }

    /**
     * 显示普通页面并以动画隐藏搜索页面
     * 
     * @param withAnimation
     *            boolean值，判断是否开启动画
     */
    private void animateSearchLayout(boolean withAnimation) {
        // The table shows at once, while the search layout slides out. HideAnimationListener
        // receives the search layout and the withAnimation flag. Nothing is animated if the search
        // layout is already hidden.
        normalLayout.setVisibility(View.VISIBLE);
        // 隐藏搜索页面
        LinearLayout searchCodePage = (LinearLayout) this.findViewById(R.id.search_code_layout);
        if (searchCodePage.getVisibility() == View.VISIBLE) {
            slideOutAnimation.setAnimationListener(new HideAnimationListener(this, searchCodePage,
                    withAnimation));
            searchCodePage.startAnimation(slideOutAnimation);
        }
    }

    /**
     * 隐藏所有的软键盘
     */
    private void hideAllKeyboards() {
        // Only hides keyboard windows; resetKeyboards below also dismisses them.
        if (itemHolders != null && itemHolders.size() > 0) {
            for (int i = 0; i < itemHolders.size(); i++) {
                MarkCellHolder holder = itemHolders.get(i);
                if (holder != null && holder.item != null) {
                    holder.item.hideWindowInternal();
                }
            }
        }
    }

    /**
     * 隐藏并重置所有的软键盘
     */
    private void resetKeyboards() {
        // Hides and dismisses every keyboard; used before leaving the page and on table clicks.
        if (itemHolders != null && itemHolders.size() > 0) {
            for (int i = 0; i < itemHolders.size(); i++) {
                MarkCellHolder holder = itemHolders.get(i);
                if (holder != null && holder.item != null) {
                    StockInputMethod item = holder.item;
                    item.hideWindowInternal();
                    item.dismissWindow();
                }
            }
        }
    }

    /**
     * 为指定view显示软键盘，并隐藏其他view的软键盘
     * 
     * @param view
     *            需要显示软键盘的view，为null时全部隐藏
     * @return 被隐藏的软键盘对应的position，没有则为-1
     */
    private int indexOfView(View view) {
        // Shows the custom keyboard for view and hides every other showing keyboard. A null view
        // hides them all. The returned value is the position of the last hidden keyboard, or -1 if
        // none was showing.
        if (itemHolders == null || itemHolders.size() <= 0) {
            return -1;
        }
        int pos = -1;
        for (int i = 0; i < itemHolders.size(); i++) {
            MarkCellHolder holder = itemHolders.get(i);
            if (holder == null || holder.item == null) {
                continue;
            }
            StockInputMethod item = holder.item;
            if (holder.view == view) {
                // The posted runnable handles the system input method for this view before the
                // custom keyboard opens.
                post(new MarkHideKeyboardRunnable(this, view));
                startTracking(item);
                // Below API 14, a raw input type of 0 (InputType.TYPE_NULL) stops the system
                // keyboard from opening over the custom one.
                if (Build.VERSION.SDK_INT < 14) {
                    if (view instanceof AutoCompleteTextView) {
                        AutoCompleteTextView edit = (AutoCompleteTextView) view;
                        edit.setRawInputType(0);
                    } else if (view instanceof EditText) {
                        EditText edit = (EditText) view;
                        edit.setRawInputType(0);
                    }
                }
            } else if (dismissSoftKeyboard(item)) {
                pos = holder.position;
            }
        }
        return pos;
    }

    /**
     * Hides the keyboard only if it is showing, and tells the caller whether it did.
     */
    private boolean dismissSoftKeyboard(StockInputMethod item) {
        if (item.isShowing()) {
            item.hideWindowInternal();
            return true;
        }
        return false;
    }

    /**
     * Opens the keyboard window only if it is not already showing.
     */
    private void startTracking(StockInputMethod item) {
        if (!item.isShowing()) {
            item.showWindow(true, getContext());
        }
    }

    /*
     * 更新搜索历史并刷新历史列表
     * @param code
     */
    private void saveSearchHistory(String code) {
        // Null codes are skipped. Otherwise the code is passed to AppServiceFacade.deleteItem and
        // cursor 10 is re-read; changeCursor closes the old cursor.
        if (code != null) {
            AppServiceFacade.deleteItem(code);
            Cursor cursor = getSearchLogCursor();
            historyAdapter.changeCursor(cursor);
        }
    }

    /*
     * 向handler发送消息
     * @param text
     * @param what
     */
    private void sendHandlerMessage(String text, int what) {
        // Keyboards are hidden even when text is null and no message is sent.
        indexOfView(null);
        if (text != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = text;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * 初始化软键盘
     */
    private void initQueryAdapter() {
        // Rebuilds the list with a single holder: the query box at position 0 with its own
        // StockInputMethod. IME actions from that keyboard reach onImeAction.
        if (itemHolders == null) {
            itemHolders = new ArrayList<MarkCellHolder>();
        }
        itemHolders.clear();
        StockInputMethod queryWatcher = new StockInputMethod(getContext(), 0);
        queryWatcher.setImeActionListener((ImeActionListener) this);
        queryWatcher.startInputFor(queryInput);
        MarkCellHolder queryHolder = new MarkCellHolder(this, null);
        queryHolder.view = queryInput;
        queryHolder.item = queryWatcher;
        queryHolder.position = 0;
        itemHolders.add(queryHolder);
    }

    /**
     * 显示日期选择器
     * 
     * @param code
     *            1.开始日期 2.结束日期
     */
    private void showDatePicker(int code) {
        // Defaults to today. A stored yyyyMMdd date takes precedence: characters 0-4 give the
        // year, 4-6 the month minus one (Calendar months start at 0), and 6-8 the day. Example:
        // month digits 07 give 6. Codes other than 1 and 2 show nothing.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog d = null;
        if (code == 1) {
            if (startDate != null && !"".equals(startDate)) {
                mYear = Integer.parseInt(startDate.substring(0, 4));
                mMonth = Integer.parseInt(startDate.substring(4, 6)) - 1;
                mDay = Integer.parseInt(startDate.substring(6, 8));
            }
            d = new DatePickerDialog(getContext(), startDateListener, mYear, mMonth, mDay);
        } else if (code == 2) {
            if (endDate != null && !"".equals(endDate)) {
                mYear = Integer.parseInt(endDate.substring(0, 4));
                mMonth = Integer.parseInt(endDate.substring(4, 6)) - 1;
                mDay = Integer.parseInt(endDate.substring(6, 8));
            }
            d = new DatePickerDialog(getContext(), endDateListener, mYear, mMonth, mDay);
        }
        if (d != null) {
            d.show();
        }
    }

    /**
     * 变成两位数
     * 
     * @param value
     * @return int-->string
     */
    private String twoDigits(int value) {
        // Pads single digits with a leading zero: 7 gives 07, 12 stays 12.
        return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    /**
     * 查询请求用的年月日
     * 
     * @param year
     * @param month
     * @param day
     * @return string
     */
    private String getCompactDate(int year, int month, int day) {
        // Adds one to the zero-based Calendar month. Example: month 0 and day 5 give the year
        // followed by 0105. The query button compares these strings as integers.
        return year + twoDigits(month + 1) + twoDigits(day);
    }

    /**
     * 显示用的年月日
     * 
     * @param year
     * @param month
     * @param day
     * @return string
     */
    private String getDashedDate(int year, int month, int day) {
        // Same conversion with dashes for display. Example: month 0 and day 5 give the year
        // followed by -01-05.
        return year + "-" + twoDigits(month + 1) + "-" + twoDigits(day);
    }

    // Static accessors for the helper classes in unnamed (FinancingMarkHandler, MarkCodeWatcher, ...).
    public static RelativeLayout getBdqView(RzrqFinancingMark m) {
        return m.bdqView;
    }

    public static int[] getColumnIds(RzrqFinancingMark m) {
        return m.columnIds;
    }

    public static String[] getColumnNames(RzrqFinancingMark m) {
        return m.columnNames;
    }

    public static EditText getEndDateEdit(RzrqFinancingMark m) {
        return m.endDateEdit;
    }

    /**
     * The dashed text helpers use to refill the end date field.
     */
    public static String getEndDateText(RzrqFinancingMark m) {
        return m.endDateText;
    }

    public static EditText getStartDateEdit(RzrqFinancingMark m) {
        return m.startDateEdit;
    }

    public static String getStartDateText(RzrqFinancingMark m) {
        return m.startDateText;
    }

    public static LinearLayout getFocusView(RzrqFinancingMark m) {
        return m.focusView;
    }

    public static boolean getHasQuery(RzrqFinancingMark m) {
        return m.hasQuery;
    }

    public static LinearLayout getHistoryView(RzrqFinancingMark m) {
        return m.historyView;
    }

    public static AutoCompleteTextView getQueryInput(RzrqFinancingMark m) {
        return m.queryInput;
    }

    /**
     * Exposes the request type chosen by parseRuntimeParam, defaulting to 1990.
     */
    public static int getRequestType(RzrqFinancingMark m) {
        return m.requestType;
    }

    public static String getSortColumn(RzrqFinancingMark m) {
        return m.sortColumn;
    }

    public static TextView getTitleView(RzrqFinancingMark m) {
        return m.titleView;
    }

    public static void hideAllKeyboardsOf(RzrqFinancingMark m) {
        m.hideAllKeyboards();
    }

    public static boolean isDateMode(RzrqFinancingMark m) {
        return m.dateMode;
    }

    public static boolean isRankMode(RzrqFinancingMark m) {
        return m.rankMode;
    }

    public static boolean isNormalMode(RzrqFinancingMark m) {
        return m.normalMode;
    }

    /**
     * dataLoading is read and written only through these two accessors.
     */
    public static boolean isLoading(RzrqFinancingMark m) {
        return m.dataLoading;
    }

    public static String getCompactDate(RzrqFinancingMark m, int year, int month, int day) {
        return m.getCompactDate(year, month, day);
    }

    public static String getDashedDate(RzrqFinancingMark m, int year, int month, int day) {
        return m.getDashedDate(year, month, day);
    }

    /**
     * The value must be yyyyMMdd, since showDatePicker slices it and the query button parses it as
     * an integer.
     */
    public static void setEndDate(RzrqFinancingMark m, String date) {
        m.endDate = date;
    }

    public static void setEndDateText(RzrqFinancingMark m, String text) {
        m.endDateText = text;
    }

    /**
     * Same yyyyMMdd rule as setEndDate.
     */
    public static void setStartDate(RzrqFinancingMark m, String date) {
        m.startDate = date;
    }

    public static void setStartDateText(RzrqFinancingMark m, String text) {
        m.startDateText = text;
    }

    public static void setHasQuery(RzrqFinancingMark m, boolean value) {
        m.hasQuery = value;
    }

    public static void setLoading(RzrqFinancingMark m, boolean value) {
        m.dataLoading = value;
    }

    public static void setCurrentCode(RzrqFinancingMark m, String code) {
        m.currentCode = code;
    }

    public static void saveSearchHistoryOf(RzrqFinancingMark m, String code) {
        m.saveSearchHistory(code);
    }

    /**
     * The message kinds used inside this class are 1 (NORMALMODE), 2 (QUERY) and 3 (SEARCH); null
     * text sends nothing.
     */
    public static void sendHandlerMessageOf(RzrqFinancingMark m, String text, int what) {
        m.sendHandlerMessage(text, what);
    }

    public static boolean showSearchPanelOf(RzrqFinancingMark m, boolean withAnimation) {
        // Returns true only if the search panel was showing and has started closing.
        return m.showSearchPanel(withAnimation);
    }
}
