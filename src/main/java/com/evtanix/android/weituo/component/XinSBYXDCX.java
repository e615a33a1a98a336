/*
 * Search-and-list page that shows rows from a paged server query in a draggable table and lets the
 * user search by stock code using a custom soft keyboard. Requests go out through
 * AppServiceFacade.sendRequestAuto, always with the same two ids and a three-control text body
 * (keyword, start row, row count) built by queryStockPage or buildRequestParams. Replies come back
 * through receive, which builds a fresh ComponentConfig model and installs it in the table
 * adapter. The view switches between the stock list and a search panel holding saved search
 * history, and switchSearchPanel keeps keyboard, panel visibility and focus in step. init must run
 * after inflation, because most methods use the views it looks up; helper classes reach private
 * state through the static accessors.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.HideOnAnimationEndListener;
import unnamed.ImeActionListener;
import unnamed.StockInputMethod;
import unnamed.ExitAction;
import unnamed.ErrorResponse;
import unnamed.GridDataPacket;
import unnamed.SelectionState;
import unnamed.ActionParam;
import unnamed.PageStateSaver;
import unnamed.AppUtils;
import unnamed.UpdateAction;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.FrameParseException;
import unnamed.RequestHandler;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.SearchCursorAdapter;
import unnamed.SelfCodeAdapter;
import unnamed.AppUtils;
import unnamed.TableAdapter;
import unnamed.SoftKeyboardHost;
import unnamed.ValueSetter;

import unnamed.FocusViewRunnable;
import unnamed.ListItemClickListener;
import unnamed.BackKeyListener;
import unnamed.StockCodeWatcher2;
import unnamed.NoResultToast;
import unnamed.ListRefreshSelectRunnable;
import unnamed.ListRefreshSelectRunnable2;
import unnamed.ShowMessageToast2;
import unnamed.LoginRequiredToast;
import unnamed.ComponentConfig;
import unnamed.ComponentHolder;
import unnamed.ComponentHandler;
import unnamed.AppHolder;

public class XinSBYXDCX extends ColumnDragableTable implements PageStateSaver, View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, ComponentLifecycle, RequestHandler, ImeActionListener, SoftKeyboardHost {

    /**
     * One sort flag per column title. init sets every flag to -1 and passes them to the header
     * together with the titles.
     */
    private int[] sortOrders;
    private AutoCompleteTextView stockCodeInput;
    /**
     * Holds the result table, and its visibility acts as the page's mode flag. VISIBLE means the
     * list is shown; anything else means the search panel is up, which is how handleBackKey
     * decides what back does.
     */
    private LinearLayout stockListLayout;
    private SearchCursorAdapter stockCodeAdapter;
    private Animation slideOutAnimation;
    private Button backButton;
    private ListView searchListView;
    private SelfCodeAdapter searchLogAdapter;
    private String searchKeyword;
    /**
     * Message text from the last ErrorResponse with code 0. Helpers read it through access$18.
     */
    private String lastNotice;
    private ImageView clearButton;
    /**
     * List of ComponentHolder entries, each pairing an input view with its StockInputMethod
     * keyboard and a position. initKeyboardHelper fills it with one entry for stockCodeInput.
     */
    private ArrayList keyboardHelpers;
    /**
     * Column keys requested and displayed, in table order. receive fills column i from
     * columnIds[i], so index 1 (2109) is the column that decides both row colour in receive and
     * the action chosen in onItemClick.
     */
    private final int[] columnIds;
    private final int defaultMode;
    private final int redColor;
    private final int greenColor;
    private String[] columnTitles;
    private boolean isSearching;
    /**
     * Makes request() send the initial query only once per instance while retry is enabled.
     */
    private boolean hasRequestedData;

    /**
     * With matches() the whole string must be digits: "0012" passes, while "" and "12a" fail.
     */
    private static final Pattern digitPattern = Pattern.compile("[0-9]\\d*");

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Receives the Messages built by postSearchMessage: what carries the search type (1 or 2) and
     * obj the keyword.
     */
    private ComponentHandler handler5;

    /**
     * Static bridges that let helper classes holding this instance read and change its private
     * fields and call its private methods. Each one only forwards.
     */
    public static ListView access$0(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.searchListView;
    }

    public static void access$10(XinSBYXDCX xinSBYXDCX, String searchKeyword) {
        xinSBYXDCX.saveSearchLog(searchKeyword);
    }

    public static void access$11(XinSBYXDCX xinSBYXDCX, String s, int type) {
        xinSBYXDCX.postSearchMessage(s, type);
    }

    public static void access$12(XinSBYXDCX xinSBYXDCX, String line, int idx, int val) {
        xinSBYXDCX.queryStockPage(line, idx, val);
    }

    public static boolean access$15(XinSBYXDCX xinSBYXDCX, boolean b, View view) {
        return xinSBYXDCX.switchSearchPanel(b, view);
    }

    /**
     * Assigns the field and returns the new value, as a Java assignment expression does; access$7
     * does the same for isSearching.
     */
    public static String access$16(XinSBYXDCX xinSBYXDCX, String str) {
        return xinSBYXDCX.searchKeyword = str;
    }

    public static SearchCursorAdapter access$17(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.stockCodeAdapter;
    }

    public static String access$18(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.lastNotice;
    }

    public static String[] access$19(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.columnTitles;
    }

    public static AutoCompleteTextView access$2(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.stockCodeInput;
    }

    public static int[] access$20(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.columnIds;
    }

    public static boolean access$4(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.handleBackKey();
    }

    public static boolean access$5(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.isSearching;
    }

    public static SelfCodeAdapter access$6(XinSBYXDCX xinSBYXDCX) {
        return xinSBYXDCX.searchLogAdapter;
    }

    public static boolean access$7(XinSBYXDCX xinSBYXDCX, boolean b) {
        return xinSBYXDCX.isSearching = b;
    }

    public static void access$9(XinSBYXDCX xinSBYXDCX) {
        xinSBYXDCX.showInputErrorToast();
    }

    // Named accessors, as the helper classes in unnamed call them; same bodies as the access$N ones.
    public static ListView getSearchList(XinSBYXDCX xinSBYXDCX) {
        return access$0(xinSBYXDCX);
    }

    public static void addSearchHistory(XinSBYXDCX xinSBYXDCX, String searchKeyword) {
        access$10(xinSBYXDCX, searchKeyword);
    }

    public static void sendSearchMessage(XinSBYXDCX xinSBYXDCX, String s, int type) {
        access$11(xinSBYXDCX, s, type);
    }

    public static void requestSearch(XinSBYXDCX xinSBYXDCX, String line, int idx, int val) {
        access$12(xinSBYXDCX, line, idx, val);
    }

    public static boolean setSearchPanelVisible(XinSBYXDCX xinSBYXDCX, boolean b, View view) {
        return access$15(xinSBYXDCX, b, view);
    }

    public static String setSearchKeyword(XinSBYXDCX xinSBYXDCX, String str) {
        return access$16(xinSBYXDCX, str);
    }

    public static SearchCursorAdapter getStockCodeAdapter(XinSBYXDCX xinSBYXDCX) {
        return access$17(xinSBYXDCX);
    }

    public static String getLastNotice(XinSBYXDCX xinSBYXDCX) {
        return access$18(xinSBYXDCX);
    }

    public static String[] getColumnTitles(XinSBYXDCX xinSBYXDCX) {
        return access$19(xinSBYXDCX);
    }

    public static AutoCompleteTextView getStockCodeInput(XinSBYXDCX xinSBYXDCX) {
        return access$2(xinSBYXDCX);
    }

    public static int[] getColumnIds(XinSBYXDCX xinSBYXDCX) {
        return access$20(xinSBYXDCX);
    }

    public static boolean callHandleBackKey(XinSBYXDCX xinSBYXDCX) {
        return access$4(xinSBYXDCX);
    }

    public static boolean isSearchingFor(XinSBYXDCX xinSBYXDCX) {
        return access$5(xinSBYXDCX);
    }

    public static SelfCodeAdapter getSearchLogAdapter(XinSBYXDCX xinSBYXDCX) {
        return access$6(xinSBYXDCX);
    }

    public static boolean setSearching(XinSBYXDCX xinSBYXDCX, boolean b) {
        return access$7(xinSBYXDCX, b);
    }

    public static void showInputError(XinSBYXDCX xinSBYXDCX) {
        access$9(xinSBYXDCX);
    }

    public XinSBYXDCX(Context context) {
        super(context);
        // Both constructors set the same defaults, but only the attribute constructor loads
        // columnTitles. init dereferences columnTitles, so it can only succeed on an instance
        // built the way XML inflation builds it.
        this.columnIds = new int[]{2102, 2109, 2127, 2126, 3813, 3812, 3691, 3814, 2140};
        this.defaultMode = 1;
        this.redColor = Color.rgb(255, 0, 0);
        this.greenColor = Color.rgb(0, 255, 0);
        this.columnTitles = null;
        this.stockListLayout = null;
        this.clearButton = null;
        this.isSearching = false;
        this.hasRequestedData = false;
        this.handler5 = new ComponentHandler(this);
        this.itemClickListener = new ListItemClickListener(this);
    }

    public XinSBYXDCX(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.columnIds = new int[]{2102, 2109, 2127, 2126, 3813, 3812, 3691, 3814, 2140};
        this.defaultMode = 1;
        this.redColor = Color.rgb(255, 0, 0);
        this.greenColor = Color.rgb(0, 255, 0);
        this.columnTitles = null;
        this.stockListLayout = null;
        this.clearButton = null;
        this.isSearching = false;
        this.hasRequestedData = false;
        this.handler5 = new ComponentHandler(this);
        this.itemClickListener = new ListItemClickListener(this);
        Resources resources = context.getResources();
        this.columnTitles = resources.getStringArray(R.array.gfbjzr_yxd_title);
    }

    /**
     * 显示输入框
     */
    private void showSearchPanel(View view) {
        this.switchSearchPanel(true, view);
    }

    /**
     * 保存查询记录
     *
     * @param searchKeyword 搜索关键字
     */
    private void saveSearchLog(String searchKeyword) {
        if (searchKeyword == null) {
            return;
        }
        // The keyword is passed to AppServiceFacade.deleteItem, and the history list is then
        // reloaded from a fresh cursor so the adapter reflects the store's current rows. A null
        // keyword changes nothing.
        AppServiceFacade.deleteItem(searchKeyword);
        searchLogAdapter.changeCursor(this.getSearchLogCursor());
    }

    /**
     * 发送搜索的message
     */
    private void postSearchMessage(String s, int type) {
        // Keyboards are hidden before the null check, so even a null keyword closes them. Only a
        // non-null keyword becomes a Message to handler5.
        this.findFocusedHelper((View) null);
        if (s != null) {
            Message message = new Message();
            message.what = type;
            message.obj = s;
            this.handler5.sendMessage(message);
        }
    }

    /**
     * 按关键字分页查询
     *
     * @param line     关键字
     * @param position 起始位置
     * @param number   查询数量
     */
    private void queryStockPage(String line, int position, int number) {
        String context;
        // A null keyword becomes empty, a negative count becomes 20 and a negative start becomes
        // 0; for example, (null, -3, -1) sends keyword "", start 0, count 20. A count of 0 passes
        // through unchanged.
        String contextVarchar = line == null ? "" : line;
        if (number < 0) {
            number = 20;
        }
        int pagePos = position < 0 ? 0 : position;
        // The body lists three controls by index, one key=value per line: control 0 (id 2102)
        // carries the keyword, 1 (36694) the start row and 2 (36695) the row count.
        context = String.format("ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%s" +
                        "\nctrlid_1=36694\nctrlvalue_1=%s" +
                        "\nctrlid_2=36695\nctrlvalue_2=%s",
                contextVarchar, Integer.valueOf(pagePos), Integer.valueOf(number));
        // The request is tagged with the id from getInstanceId, which is -1 if allocation failed.
        AppServiceFacade.sendRequestAuto(2959, 20108, this.getInstanceId(), context);
    }

    private void showSoftKeyboard(StockInputMethod itemListener) {
        // The window is shown only if it is not already up, so repeated focus does not reopen it.
        if (!itemListener.isShowing()) {
            itemListener.showWindow(true, this.getContext());
        }
    }

    /**
     * Walks every keyboard holder. The holder bound to view gets focus posted and its keyboard
     * shown, and every other holder has a showing keyboard hidden. The result is the position of
     * the last holder it hid, or -1 when none was hidden or the list is empty or null. Passing
     * null therefore hides all keyboards; with the single stockCodeInput holder showing, null
     * hides it and returns 0.
     */
    private int findFocusedHelper(View view) {
        int itemId = -1;
        if (keyboardHelpers == null || keyboardHelpers.size() <= 0) {
            return itemId;
        }
        for (int i = 0; i < keyboardHelpers.size(); i++) {
            ComponentHolder keyboardItem = (ComponentHolder) keyboardHelpers.get(i);
            if (keyboardItem != null) {
                StockInputMethod itemListener = keyboardItem.holder;
                if (itemListener == null) {
                    continue;
                }
                if (keyboardItem.view == view) {
                    // Focus is posted rather than requested directly, so it runs on the UI thread
                    // after the current event finishes.
                    post(new FocusViewRunnable(this, view));
                    showSoftKeyboard(itemListener);
                    // Below API 14 the focused field's raw input type is set to 0, which is
                    // InputType.TYPE_NULL.
                    if (Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AutoCompleteTextView) {
                            ((AutoCompleteTextView) view).setRawInputType(0);
                        } else if (view instanceof EditText) {
                            ((EditText) view).setRawInputType(0);
                        }
                    }
                } else if (hideKeyboardIfShown(itemListener)) {
                    itemId = keyboardItem.position;
                }
            }
        }
        return itemId;
    }

    /**
     * 根据用户操作切换到查询界面或第一页
     *
     * @param isSearchVisible 是否显示查询键盘
     */
    private boolean switchSearchPanel(boolean isSearchVisible, View view) {
        // With true, this shows the keyboard for view, sets the stock list to GONE and refreshes
        // history, showing the history panel if it has rows. With false, it hides all keyboards,
        // makes the list VISIBLE, slides the history panel out and clears focus. The result is
        // always false.
        if (isSearchVisible) {
            findFocusedHelper(view);
            this.stockListLayout.setVisibility(View.GONE);
            this.refreshSearchLog();
        } else {
            findFocusedHelper((View) null);
            this.stockListLayout.setVisibility(View.VISIBLE);
            this.hideSearchPanelAnimated();
            this.clearFocus();
        }

        return false;
    }

    /**
     * 刷新查询记录
     */
    private void refreshSearchLog() {
        this.updateSearchLog();
    }

    /**
     * 更新查询记录
     */
    private void updateSearchLog() {
        // An existing adapter is reused by swapping cursors. This method only ever shows the
        // stock_search panel when rows exist and never hides it.
        Cursor searchLogCursor = this.getSearchLogCursor();
        if (searchLogAdapter != null) {
            searchLogAdapter.changeCursor(searchLogCursor);
        } else {
            searchLogAdapter = new SelfCodeAdapter(this.getContext(), searchLogCursor);
            searchLogAdapter.notifyDataSetChanged();
        }
        if (searchLogAdapter.getCount() > 0) {
            LinearLayout stockSearchLayout = (LinearLayout) this.findViewById(R.id.stock_search);
            stockSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean hideKeyboardIfShown(StockInputMethod itemListener) {
        boolean isHidden = false;
        // Returns true only when a showing window was hidden; findFocusedHelper relies on this to
        // report that holder's position.
        if (itemListener.isShowing()) {
            itemListener.hideWindowInternal();
            isHidden = true;
        }
        return isHidden;
    }

    private void showInputErrorToast() {
        // The input is emptied before the toast; a duration of 0 is Toast.LENGTH_SHORT.
        this.stockCodeInput.setText("");
        Toast.makeText(getContext(), R.string.gfbjzr_search_input_error_text, 0).show();
    }

    /**
     * 获取当前页面的实例ID
     */
    public int getInstanceId() {
        // Returns -1 when InstanceIdPool.allocateId throws FrameParseException. onRemove releases
        // the id for this instance.
        int id = -1;
        try {
            id = InstanceIdPool.allocateId(this);
        } catch (FrameParseException ie) {
            ie.printStackTrace();
        }
        return id;
    }

    /**
     * 查询搜索记录
     */
    public Cursor getSearchLogCursor() {
        // History comes from AppServiceFacade.queryCursor(10); init and every history refresh use
        // this same call.
        return AppServiceFacade.queryCursor(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides all keyboards through findFocusedHelper(null) and always reports false.
        this.findFocusedHelper((View) null);
        return false;
    }

    public void init() {
        // 初始化UI
        this.model = new ComponentConfig(this);
        clearButton = (ImageView) this.findViewById(R.id.btn_clear);
        stockListLayout = (LinearLayout) this.findViewById(R.id.stock_list);
        stockCodeInput = (AutoCompleteTextView) this.findViewById(R.id.auto_stockcode);
        searchListView = (ListView) this.findViewById(R.id.listView);
        this.clearButton.setOnClickListener(this);
        this.stockCodeInput.setOnKeyListener(new BackKeyListener(this));
        this.stockCodeInput.setOnFocusChangeListener(this);
        this.stockCodeInput.setOnItemClickListener(itemClickListener);
        this.stockCodeInput.setOnClickListener(this);
        this.stockCodeInput.addTextChangedListener(new StockCodeWatcher2(this));
        // 创建一个Adapter加载数据
        this.stockCodeAdapter = new SearchCursorAdapter(this.getContext(), null, true);
        this.stockCodeAdapter.setShowMessages(false);
        this.stockCodeAdapter.setKeyboardHelper(this);
        this.stockCodeAdapter.setGroupByCode(true);
        this.stockCodeInput.setAdapter(this.stockCodeAdapter);
        this.searchListView.setOnItemClickListener(itemClickListener);
        this.searchListView.setOnTouchListener(this);
        Cursor searchLogCursor = this.getSearchLogCursor();
        searchLogAdapter = new SelfCodeAdapter(this.getContext(), searchLogCursor);
        this.searchListView.setAdapter(searchLogAdapter);
        // With no history the stock_search panel starts GONE; updateSearchLog shows it again once
        // entries exist.
        if (searchLogAdapter.getCount() <= 0) {
            LinearLayout stockSearchLayout = (LinearLayout) this.findViewById(R.id.stock_search);
            stockSearchLayout.setVisibility(View.GONE);
        }

        backButton = (Button) this.findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);
        simpleListAdapter = new TableAdapter(this);
        listview = (ColumnDragableListView) this.findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);

        // 列表的Header
        header = (DragableListViewItemExt) this.findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        // The header gets the inherited handler. Within this class, handler5 carries only search
        // messages.
        header.setMhandler(handler);

        this.toast = this.getResources().getString(R.string.list_notice);
        this.loading = this.getResources().getString(R.string.list_loading);
        // sortOrders has one slot per title, and every slot starts at -1.
        this.sortOrders = new int[this.columnTitles.length];

        for (int i = 0; i < this.columnTitles.length; ++i) {
            this.sortOrders[i] = -1;
        }

        this.header.setModel(this.model);
        this.header.setValues(this.columnTitles, this.sortOrders);
        this.listview.setListHeader(this.header);
        this.initKeyboardHelper();
        // Loaded once here and reused by hideSearchPanelAnimated for every slide-out.
        this.slideOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out);
    }

    private void initKeyboardHelper() {
        if (keyboardHelpers == null) {
            keyboardHelpers = new ArrayList();
        }
        // The list is cleared first, so repeated calls keep exactly one holder: stockCodeInput
        // with its StockInputMethod at position 0.
        keyboardHelpers.clear();
        StockInputMethod itemListener = new StockInputMethod(this.getContext(), 0);
        itemListener.startInputFor(stockCodeInput);
        itemListener.setImeActionListener(this);
        ComponentHolder itemListener1 = new ComponentHolder(this, null);
        itemListener1.view = stockCodeInput;
        itemListener1.holder = itemListener;
        itemListener1.position = 0;
        keyboardHelpers.add(itemListener1);
    }

    public boolean isDigital(String code) {
        return digitPattern.matcher(code).matches();
    }

    public boolean isXinSBStockCode(String code) {
        // True only for a six-character string starting with "43": "430123" passes, while "43012",
        // "830123" and null fail.
        return code != null && code.length() == 6 && code.indexOf("43") == 0;
    }

    @Override
    protected void refreshItems() {
        if (this.model != null) {
            super.refreshItems();

            // After the base refresh, a new page is requested when the visible rows leave the
            // loaded window [endIndex, endIndex + rowCount). With endIndex 20 and rowCount 40, a
            // first visible row of 15 or a last visible row of 60 triggers a request, while rows
            // 25 to 50 do not. mBusy is set before the request is sent.
            int first = this.listview.getFirstVisiblePosition();
            int last = this.listview.getLastVisiblePosition();

            if (first < this.model.endIndex || (last >= this.model.rowCount + this.model.endIndex && this.model.rowCount > 0)) {
                this.mBusy = true;
                String params = this.buildRequestParams();
                int id = this.getInstanceId();
                AppServiceFacade.sendRequestAuto(2959, 20108, id, params);
            }
        }
    }

    private void closeKeyboardHelpers() {
        if (this.keyboardHelpers != null && this.keyboardHelpers.size() > 0) {
            for (int i = 0; i < this.keyboardHelpers.size(); i++) {
                ComponentHolder itemListener = (ComponentHolder) this.keyboardHelpers.get(i);
                if (itemListener != null) {
                    StockInputMethod itemListener1 = itemListener.holder;
                    if (itemListener1 != null) {
                        itemListener1.hideWindowInternal();
                        itemListener1.dismissWindow();
                    }
                }
            }
        }
    }

    private void requestHqData() {
        this.post(new LoginRequiredToast(this));
        UpdateAction request = new UpdateAction(0, 2602);
        request.setVisible(false);
        AppServiceFacade.registerCallback(request);
    }

    private String buildRequestParams() {
        // The window starts 20 rows above the first visible row and asks for 40 rows; visible rows
        // 25 to 34 give start max(5, 0) = 5 and count min(9 + 40, 40) = 40. With no model or no
        // rows it asks for 40 rows from 0. A saved rowIndex other than -1 from savePageState then
        // replaces the start, so 12 gives start 12. The keyword control is always empty.
        int visibleRawCount = 40;
        int start = 0;
        if (this.model != null && this.model.rowCount > 0) {
            int firstVisiblePos = this.listview.getFirstVisiblePosition();
            int lastVisiblePos = this.listview.getLastVisiblePosition();
            start = Math.max(firstVisiblePos - 20, 0);
            visibleRawCount = Math.min(lastVisiblePos - firstVisiblePos + 40, 40);
        }

        int startPos = start;
        int limitCnt = visibleRawCount;
        HexinApplication app = (HexinApplication) this.getContext().getApplicationContext();
        SelectionState lp = app.getPageSettings();

        if (lp != null && lp.rowIndex != -1) {
            startPos = lp.rowIndex;
        }

        String qr = String.format("ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=%s" +
                "\nctrlid_1=36694\nctrlvalue_1=%s" +
                "\nctrlid_2=36695\nctrlvalue_2=%s", "", Integer.valueOf(startPos), Integer.valueOf(limitCnt));
        return qr;
    }

    @Override
    public void dataSetChanged() {
        // The current window request is re-sent before the adapter is notified. The adapter keeps
        // showing its current model until receive installs a new one.
        String params = this.buildRequestParams();
        int id = this.getInstanceId();
        AppServiceFacade.sendRequestAuto(2959, 20108, id, params);
        if (this.simpleListAdapter != null) {
            this.simpleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_stockcode:
                this.showSearchPanel(view);
                break;
            case R.id.btnFh:
                handleBackKey();
                break;
            case R.id.btn_clear:
                this.clearSearchInput();
                break;
            default:
                break;
        }

    }

    /**
     * Empties the field, returns to the list, then reloads the first 20 rows with no keyword.
     */
    private void clearSearchInput() {
        this.stockCodeInput.setText("");
        this.switchSearchPanel(false, (View) null);
        this.queryStockPage("", 0, 20);
    }

    /**
     * In list mode (visibility 0 is View.VISIBLE) it closes every keyboard window, registers
     * ExitAction(1) and returns false. In search mode it goes back to the list, reloads the first
     * 20 rows only if the input is empty, and returns true.
     */
    private boolean handleBackKey() {
        boolean handled = false;
        if (stockListLayout.getVisibility() == 0) {
            this.closeKeyboardHelpers();
            AppServiceFacade.registerCallback(new ExitAction(1));
        } else {
            this.switchSearchPanel(false, (View) null);
            if (this.stockCodeInput != null && this.stockCodeInput.getText() != null && (this.stockCodeInput.getText().toString() == null ||
                    "".equals(this.stockCodeInput.getText().toString()))) {
                this.queryStockPage("", 0, 20);
            }
            handled = true;
        }
        return handled;
    }

    private void hideSearchPanelAnimated() {
        LinearLayout searchPanel = (LinearLayout) this.findViewById(R.id.stock_search);
        // Only a visible panel is animated; the listener receives the panel to act on when the
        // slide-out ends.
        if (searchPanel.getVisibility() == 0) {
            this.slideOutAnimation.setAnimationListener(new HideOnAnimationEndListener(this, searchPanel));
            searchPanel.startAnimation(this.slideOutAnimation);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init must run first, because disableSoftInput is handed stockCodeInput, which init looks
        // up.
        this.init();
        AppUtils.disableSoftInput(new EditText[]{this.stockCodeInput});
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus && view == this.stockCodeInput) {
            //用户点击输入框时默认将游标放在文字的后面
            Editable editable = stockCodeInput.getText();
            if (editable != null) {
                String str = editable.toString();
                if (str != null) {
                    // Moving the selection to the text length puts the cursor after the last
                    // character; for "4301" the cursor lands at 4.
                    Selection.setSelection(editable, str.length());
                }
            }
            this.switchSearchPanel(true, view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 2 is MotionEvent.ACTION_MOVE, so dragging the history list hides the keyboard.
        // Returning false leaves the event for the list to handle.
        if (view == this.searchListView && 2 == action) {
            this.findFocusedHelper((View) null);
        }
        return false;
    }

    public void parseRuntimeParam(ActionParam pageData) {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    /**
     * Hides the first showing keyboard and returns true at once, or returns false when none is
     * showing. keyboardHelpers must already exist, which means init has run.
     */
    public boolean checkForSoftKeyBoards() {
        boolean handled = false;
        for (int i = 0; i < this.keyboardHelpers.size(); i++) {
            ComponentHolder keyboardItem = (ComponentHolder) this.keyboardHelpers.get(i);
            if (keyboardItem == null || keyboardItem.holder == null) {
                continue;
            }

            StockInputMethod itemListener = keyboardItem.holder;
            if (itemListener.isShowing()) {
                itemListener.hideWindowInternal();
                handled = true;
                return handled;
            }
        }

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. If a keyboard was showing, back only hides it and the event
        // is consumed; otherwise the event is dispatched normally.
        return keyEvent.getKeyCode() != 4 || !this.checkForSoftKeyBoards() ? super.dispatchKeyEvent(keyEvent) : true;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.closeKeyboardHelpers();

        // Only rows inside the loaded window are handled. The list position becomes a model row by
        // subtracting endIndex when it is positive; with endIndex 20, position 23 reads row 3.
        if (this.model != null && position >= this.model.endIndex &&
                position < this.model.endIndex + this.model.rowCount) {
            UpdateAction request = null;
            int j = model.getEndIndex();

            if (j > 0) {
                position -= j;
            }

            String stockCode = this.model.getCell(position, 2102);
            String stockName = this.model.getCell(position, 3813);
            String keyProfit = this.model.getCell(position, 3812);

            String optionOperation = this.model.getCell(position, 2109);
            // A side with neither 买 nor 卖 leaves the request null, and nothing is sent.
            if (optionOperation.contains("买")) {
                request = new UpdateAction(1, 2957);
            } else if (optionOperation.contains("卖")) {
                request = new UpdateAction(1, 2956);
            }
            if (request != null) {
                // Code, name and the 3812 column value are passed in that order inside a
                // ValueSetter, while the 2109 column chose the target action.
                String[] values = new String[]{stockCode, stockName, keyProfit};
                request.setParam(new ValueSetter(0, values));
                AppServiceFacade.registerCallback(request);
            }
        }
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onImeAction(int actionId) {
    }

    public void onImeAction() {
        // Only IME action id 7 starts a search. If suggestions exist, the first suggestion's code
        // goes to saveSearchLog and is posted with type 2. With no suggestions, the typed text is
        // posted with type 1, but only if AppUtils.isAlphanumericCode accepts it.
        if (stockCodeInput != null && stockCodeInput.getImeActionId() == 7) {
            String keyword = null;
            if (this.stockCodeAdapter.getCount() > 0) {
                try {
                    keyword = this.stockCodeAdapter.getCodeAt(0);
                    this.saveSearchLog(keyword);
                    this.postSearchMessage(keyword, 2);
                } catch (Exception e) {
                }
            } else {
                keyword = stockCodeInput.getText().toString();
                if (AppUtils.isAlphanumericCode(keyword)) {
                    this.postSearchMessage(keyword, 1);
                }
            }
        }
    }

    public void onPageFinishInflate() {

    }

    @Override
    public void savePageState() {
        SelectionState lp = new SelectionState();
        // The first visible row is stored in the application only when the list has rows, so an
        // empty list leaves any earlier setting in place. buildRequestParams reads this value back
        // as the start row.
        lp.rowIndex = this.listview.getFirstVisiblePosition();

        if (this.listview.getCount() > 0) {
            HexinApplication app =
                    (HexinApplication) this.getContext().getApplicationContext();
            app.setPageSettings(lp);
        }
    }

    @Override
    public void request() {
        // Without retry enabled, requestHqData posts LoginRequiredToast and registers a hidden
        // UpdateAction(0, 2602). With retry enabled, only the first call sends the initial 20-row
        // query.
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            this.requestHqData();
        } else if (!this.hasRequestedData) {
            this.queryStockPage("", 0, 20);
            this.hasRequestedData = true;
        }
    }

    /**
     * 解析服务器返回的数据
     */
    public void receive(BaseDecoder data) {
        if (data == null) {
            return;
        }
        // Builds len by 9 value and colour grids, column by column, from the packet. Empty values
        // are shown as "--". A column missing its values or its colours leaves those cells null
        // with colour 0 until the row pass below.
        if (data instanceof GridDataPacket && this.columnIds != null) {
            GridDataPacket listData = (GridDataPacket) data;
            int len = listData.getRowCount();
            int total = listData.getTotalCount();
            int columnSize = this.columnIds.length;
            int[][] cellColors = new int[len][columnSize];
            String[][] cellValues = new String[len][columnSize];
            int id;
            for (int i = 0; i < columnSize && i < this.columnIds.length; ++i) {
                id = this.columnIds[i];
                if (id == 5) {
                    id = 4;
                }
                String[] columnValues = listData.getData(id);
                int[] columnColors = listData.getColors(id);
                if (columnValues != null && columnColors != null) {
                    for (int row = 0; row < len; ++row) {
                        if ("".equals(columnValues[row])) {
                            cellValues[row][i] = "--";
                        } else {
                            cellValues[row][i] = columnValues[row];
                        }
                        cellColors[row][i] = columnColors[row];
                    }
                }
            }
            // Every row's colours are then replaced: if column 1 contains 买, the whole row is red;
            // anything else, including null, makes it green.
            if (cellValues != null && cellColors != null) {
                for (int index = 0; index < cellValues.length; index++) {
                    if (cellValues[index].length > 1) {
                        String optionOperation = cellValues[index][1] != null ? cellValues[index][1] : null;
                        if (optionOperation != null && optionOperation.contains("买")) {
                            for (id = 0; id < cellColors[index].length; ++id) {
                                cellColors[index][id] = this.redColor;
                            }
                        } else {
                            for (id = 0; id < cellColors[index].length; ++id) {
                                cellColors[index][id] = this.greenColor;
                            }
                        }
                    }
                }
            }

            ComponentConfig modelTemp = new ComponentConfig(this);
            modelTemp.keys = this.columnIds;
            modelTemp.rowCount = len;
            // getCell (onItemClick) reads cells only when the model has columns
            modelTemp.columnCount = columnSize;
            // startIndex starts as the packet's total count and is replaced by extra 34056 when
            // that item's type bits under 0x7000 equal 8192. A resulting 0 or -1 posts
            // NoResultToast.
            modelTemp.startIndex = total;
            modelTemp.cells = cellValues;
            modelTemp.extras = cellColors;
            modelTemp.headers = this.columnTitles;

            if ((listData.getDataType(34056) & 0x7000) == 8192) {
                Object obj = listData.getExtraData(34056);
                modelTemp.startIndex = obj != null ? ((Integer) obj).intValue() : 0;
            }
            if (modelTemp.startIndex == -1 || modelTemp.startIndex == 0) {
                post(new NoResultToast(this));
            }
            /* 取得当前返回数值的起始 */
            if ((listData.getDataType(34055) & 0x7000) == 8192) {
                Object obj = listData.getExtraData(34055);
                modelTemp.endIndex = obj != null ? ((Integer) obj).intValue() : 0;
            }
            // The adapter gets the new model first, then this.model is updated, then a refresh is
            // posted on the base handler.
            this.simpleListAdapter.setModel(modelTemp);
            this.model = modelTemp;
            this.handler.post(new ListRefreshSelectRunnable(this));
        } else if (data instanceof ErrorResponse) {
            ErrorResponse fileInfo = (ErrorResponse) data;
            // Only code 0 is handled. The table is emptied while keeping the headers, the message
            // is kept in lastNotice, and a refresh plus ShowMessageToast2 are posted.
            if (fileInfo.getCode() == 0) {
                ComponentConfig modelTemp = new ComponentConfig(this);
                this.model.keys = null;
                modelTemp.rowCount = 0;
                modelTemp.startIndex = 0;
                modelTemp.cells = (String[][]) null;
                modelTemp.extras = (int[][]) null;
                modelTemp.startIndex = 0;
                modelTemp.endIndex = 0;
                modelTemp.headers = this.columnTitles;
                this.lastNotice = fileInfo.getMessage();
                this.simpleListAdapter.setModel(modelTemp);
                this.model = modelTemp;
                this.handler.post(new ListRefreshSelectRunnable2(this));
                this.post(new ShowMessageToast2(this));
            }
        }
    }
}
