/*
 * Shows a paged list of rows from a server query in a column-draggable table, and lets the user
 * filter it by a code typed into an auto-complete field or picked from a history list. Requests go
 * out through AppServiceFacade.sendRequestAuto with the instanceId allocated in initViews. Replies
 * arrive in receive, which builds a DbpTableData model and posts a fill task or a no-data task to
 * messageHandler. Custom input popups live in popupItems; onForeground builds them, onBackground
 * tears them down, and most user actions first close them through dismissPopups. Picking a row
 * forwards its code to a buy or sell frame, chosen from the mode set by parseRuntimeParam.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;

import unnamed.AnimationEndListener;
import unnamed.AppHolder;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.NoDbpDataTask;
import unnamed.ExitAction;
import unnamed.FocusRunnable;
import unnamed.ImeActionListener;
import unnamed.DbpLoginFirstToastTask;
import unnamed.GridDataPacket;
import unnamed.DbpListFillTask;
import unnamed.DbpTableData;
import unnamed.DbpQueryHandler;
import unnamed.ActionParam;
import unnamed.DbpViewHolder;
import unnamed.UpdateAction;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.AppServiceFacade;
import unnamed.RequestHandler;
import unnamed.SearchCursorAdapter;
import unnamed.DbpQueryTextWatcher;
import unnamed.SelfCodeAdapter;
import unnamed.SoftKeyboardHost;
import unnamed.AppUtils;
import unnamed.TableAdapter;
import unnamed.StockInputMethod;
import unnamed.ValueSetter;

public class RzrqDbpQuery extends ColumnDragableTable implements AdapterView.OnItemClickListener, ComponentLifecycle, RequestHandler, ImeActionListener, SoftKeyboardHost, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {
    /**
     * Passed as the first argument of each sendRequestAuto call in this class, where it appears as
     * the literal 2604.
     */
    public static final int FRAME_ID = 2604;
    /**
     * Equal to the literals in refreshItems: the row count there is capped at 40, and the start is
     * moved back by 20.
     */
    public static final int MAX_REQUEST_COUNT = 40;
    public static final int OFFSET = 20;
    private ListView historyListView;
    private SelfCodeAdapter historyAdapter;
    private DbpQueryHandler messageHandler;
    private AutoCompleteTextView searchInput;
    private Button backButton;
    private String lastQuery;
    public LayoutInflater inflater;
    public boolean mBusy;
    private SearchCursorAdapter searchAdapter;
    /**
     * Holds DbpViewHolder entries and is null until initPopups runs from onForeground, so each
     * popup loop checks for null first.
     */
    private ArrayList popupItems;
    private Animation slideOutAnim;
    private LinearLayout searchButton;
    private LinearLayout stockSearchLayout;
    private LinearLayout normalLayout;
    private LinearLayout focusView;
    private LinearLayout noFundLayout;
    private TextView noFundText;
    /**
     * Rebuilt by receive with -1 for every column id, and exposed through getColumnIds.
     */
    private int[] columnIndexes;
    private int[] extraIndexes;
    private int[] fieldIds = {2103, 2102, 3870};
    public int mFirstVisibleItem = 0;
    /**
     * Stays -1 if InstanceIdPool.allocateId throws in initViews; requests then carry -1.
     */
    private int instanceId = -1;
    private boolean loaded = false;
    private boolean historyVisible = false;
    /**
     * Set by parseRuntimeParam and not cleared in this class, so a later parameter cannot turn a
     * mode back off.
     */
    private boolean isBuyMode = false;
    private boolean isSellMode = false;
    private String[] keyNames = null;

    public RzrqDbpQuery(Context context) {
        super(context);
    }

    public RzrqDbpQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the popup bound to the given view and hides the others; returns the type of a hidden popup, or -1.
    private int dismissPopups(View focusedView) {
        int result = -1;
        if (this.popupItems != null && this.popupItems.size() > 0) {
            for (int i = 0; i < this.popupItems.size(); ++i) {
                DbpViewHolder entry = (DbpViewHolder) this.popupItems.get(i);
                if (entry != null) {
                    StockInputMethod listener = entry.inputMethod;
                    if (listener != null) {
                        // A null focusedView matches no entry, because initPopups binds the entry
                        // to searchInput, so passing null hides every showing popup; several
                        // callers use that form to close them all.
                        if (entry.view == focusedView) {
                            // View.post queues the focus request on the UI thread, so it runs
                            // after the current event handler returns.
                            this.post(new FocusRunnable(this, focusedView));
                            this.showPopup(listener);
                            // Below API level 14 the raw input type is set to 0
                            // (InputType.TYPE_NULL), so typing goes through the custom popup
                            // rather than the system keyboard.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (focusedView instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) focusedView).setRawInputType(0);
                                } else if (focusedView instanceof EditText) {
                                    ((EditText) focusedView).setRawInputType(0);
                                }
                            }
                        } else if (this.hidePopup(listener)) {
                            // If more than one popup is hidden, the position of the last one is
                            // returned.
                            result = entry.position;
                        }
                    }
                }
            }
        }

        return result;
    }

    private void showPopup(StockInputMethod listener) {
        // The check avoids reopening a window that is already showing.
        if (!listener.isShowing()) {
            listener.showWindow(true, this.getContext());
        }

    }

    private void requestSearch(String code) {
        // The request is a set of newline-separated key=value pairs, with control 2102 holding the
        // code. Unlike the requests in refreshItems and request, it has no start or count
        // controls.
        String request = "reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
        AppServiceFacade.sendRequestAuto(2604, 1991, this.instanceId, request);
    }

    private void sendSearchMessage(String code, int what) {
        // Popups close even when code is null, so a null code only dismisses them and sends no
        // message.
        this.dismissPopups((View) null);
        if (code != null) {
            Message message = new Message();
            // Callers pass 6 for a code picked from a list and 8 for a typed alphanumeric code.
            message.what = what;
            message.obj = code;
            this.messageHandler.sendMessage(message);
        }

    }

    private boolean showNormalLayout(boolean animate) {
        boolean shown = false;
        // 8 is View.GONE. The result tells onKey whether the back key was used up by bringing back
        // the normal layout.
        if (this.normalLayout.getVisibility() == 8) {
            this.animateToNormal(animate);
            shown = true;
        }

        return shown;
    }

    private void initViews() {
        // Runs from onFinishInflate, so the findViewById lookups see the inflated children; the
        // later callbacks rely on these fields being set.
        this.simpleListAdapter = new TableAdapter(this);
        this.listview = (ColumnDragableListView) this.findViewById(R.id.dragable_listview);
        this.listview.setAdapter(this.simpleListAdapter);
        this.listview.setOnScrollListener(this);
        this.listview.setOnItemClickListener(this);
        this.listview.setDragableListViewTouchListener(this);
        this.header = (DragableListViewItemExt) this.findViewById(R.id.dragable_listview_header);
        this.header.setSortable(false);
        this.header.setMhandler(this.handler);
        this.stockSearchLayout = (LinearLayout) this.findViewById(R.id.stock_search);
        this.normalLayout = (LinearLayout) this.findViewById(R.id.normal_layout);
        this.focusView = (LinearLayout) this.findViewById(R.id.focus_view);
        this.focusView.setOnFocusChangeListener(this);
        this.backButton = (Button) this.findViewById(R.id.btnFh);
        this.backButton.setOnClickListener(this);
        this.searchButton = (LinearLayout) this.findViewById(R.id.btn_Search);
        this.searchButton.setOnClickListener(this);
        this.searchInput = (AutoCompleteTextView) this.findViewById(R.id.auto_dbp_query);
        this.searchInput.addTextChangedListener(new DbpQueryTextWatcher(this));
        this.searchAdapter = new SearchCursorAdapter(this.getContext(), null, true);
        this.searchAdapter.setShowMessages(false);
        this.searchAdapter.setKeyboardHelper(this);
        this.searchInput.setAdapter(this.searchAdapter);
        this.searchInput.setOnClickListener(this);
        this.searchInput.setOnFocusChangeListener(this);
        this.searchInput.setOnItemClickListener(this);
        this.searchInput.setOnKeyListener(this);
        this.inflater = LayoutInflater.from(this.getContext());
        this.historyListView = (ListView) this.findViewById(R.id.history_listView);
        // History rows come from cursor id 10 through getSearchLogCursor, the same source that
        // saveSearchLog reloads.
        Cursor searchLogCursor = this.getSearchLogCursor();
        this.historyAdapter = new SelfCodeAdapter(this.getContext(), searchLogCursor);
        this.historyListView.setAdapter(this.historyAdapter);
        this.historyListView.setOnItemClickListener(this);
        this.historyListView.setOnTouchListener(this);
        this.noFundLayout = (LinearLayout) this.findViewById(R.id.no_fund_ll);
        this.noFundText = (TextView) this.findViewById(R.id.no_fund_tv);
        this.slideOutAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out);
        this.messageHandler = new DbpQueryHandler(this, null);

        // If allocation throws, the stack trace is printed and instanceId keeps its initial -1.
        try {
            this.instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }

    }

    private void saveSearchLog(String code) {
        if (code != null) {
            // Removes the code's stored entry through deleteItem, then swaps in a newly queried
            // cursor so the history list redraws from current data.
            AppServiceFacade.deleteItem(code);
            this.historyAdapter.changeCursor(this.getSearchLogCursor());
        }

    }

    private void animateToNormal(boolean animate) {
        // 0 is View.VISIBLE. The normal layout appears at once, while the search layout slides out
        // only if it is visible; AnimationEndListener receives the animate flag.
        this.normalLayout.setVisibility(0);
        if (this.stockSearchLayout.getVisibility() == 0) {
            this.slideOutAnim.setAnimationListener(new AnimationEndListener(this, animate));
            this.stockSearchLayout.startAnimation(this.slideOutAnim);
        }

    }

    private boolean hidePopup(StockInputMethod listener) {
        boolean hidden = false;
        if (listener.isShowing()) {
            // Returns true only when a window was actually open, which lets dismissPopups report
            // what it closed.
            listener.hideWindowInternal();
            hidden = true;
        }

        return hidden;
    }

    private void requestInitialData() {
        this.post(new DbpLoginFirstToastTask(this));
        // The toast task is posted first, then a hidden UpdateAction for frame 2602 is registered;
        // request uses this path when retry is not enabled.
        UpdateAction request = new UpdateAction(0, 2602);
        request.setVisible(false);
        AppServiceFacade.registerCallback(request);
    }

    private void resetPopups() {
        // Unlike dismissAllPopups, each window is also dismissed after being hidden; it runs from
        // onBackground and from the back button.
        if (this.popupItems != null && this.popupItems.size() > 0) {
            for (int i = 0; i < this.popupItems.size(); ++i) {
                DbpViewHolder entry = (DbpViewHolder) this.popupItems.get(i);
                if (entry != null) {
                    StockInputMethod listener = entry.inputMethod;
                    if (listener != null) {
                        listener.hideWindowInternal();
                        listener.dismissWindow();
                    }
                }
            }
        }

    }

    private void clearAdapters() {
        // Called from onBackground after the popups are reset: the suggestion cursor is closed,
        // and the history adapter is emptied and redrawn.
        if (this.searchAdapter != null) {
            this.searchAdapter.closeCursor();
        }

        if (this.historyAdapter != null) {
            this.historyAdapter.clear();
            this.historyAdapter.notifyDataSetChanged();
        }

    }

    private void initPopups() {
        // The list is reused and cleared, so repeated onForeground calls leave exactly one entry,
        // bound to searchInput at position 0.
        if (this.popupItems == null) {
            this.popupItems = new ArrayList();
        }

        this.popupItems.clear();
        // A new StockInputMethod is built on each call, attached to the search input, and reports
        // IME actions back to onImeAction.
        StockInputMethod listener = new StockInputMethod(this.getContext(), 0);
        listener.startInputFor(this.searchInput);
        listener.setImeActionListener(this);
        DbpViewHolder entry = new DbpViewHolder(this, null);
        entry.view = this.searchInput;
        entry.inputMethod = listener;
        entry.position = 0;
        this.popupItems.add(entry);
    }

    private void dismissAllPopups() {
        // Hides each window without dismissing it, so the entries can be shown again by showPopup.
        if (this.popupItems != null && this.popupItems.size() > 0) {
            for (int i = 0; i < this.popupItems.size(); ++i) {
                DbpViewHolder entry = (DbpViewHolder) this.popupItems.get(i);
                if (entry != null) {
                    StockInputMethod listener = entry.inputMethod;
                    if (listener != null) {
                        listener.hideWindowInternal();
                    }
                }
            }
        }

    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    // Requests another page when the visible rows leave the loaded range.
    @Override
    protected void refreshItems() {
        // Does nothing until receive has set a model.
        if (this.model != null) {
            super.refreshItems();
            int firstVisible = this.listview.getFirstVisiblePosition();
            int lastVisible = this.listview.getLastVisiblePosition();
            // The model's end index is filled by receive from extra field 34055 and is treated
            // here as the first loaded row.
            int loadedStart = this.model.getEndIndex();
            // && binds tighter than ||, so the rowCount > 0 check applies only to the below-range
            // test, and scrolling above the loaded start always sends a request. Example: loaded
            // start 20, 40 rows, visible rows 65 to 72; 72 >= 60, so a request goes out.
            if (firstVisible < loadedStart || lastVisible >= loadedStart + this.model.getRowCount() && this.model.getRowCount() > 0) {
                this.mBusy = true;
                // start moves back 20 rows and is clamped at 0. count is lastVisible -
                // firstVisible + 40, capped at 40, so it is 40 whenever lastVisible is not before
                // firstVisible. Rows 65 to 72 give start 45 and count 40.
                int start = Math.max(firstVisible - 20, 0);
                int count = Math.min(lastVisible - firstVisible + 40, 40);
                // Control 2102 is sent with an empty value, 36694 carries the start row, and 36695
                // carries the row count.
                StringBuffer buffer = new StringBuffer("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=\nctrlid_1=36694\nctrlvalue_1=");
                buffer.append(start).append("\nctrlid_2=36695\nctrlvalue_2=").append(count);
                AppServiceFacade.sendRequestAuto(2604, 1991, this.instanceId, buffer.toString());
            }

            super.refreshItems();
        }

    }

    public Cursor getSearchLogCursor() {
        // Cursor id 10 backs the history list; initViews and saveSearchLog both read it.
        return AppServiceFacade.getCursorById(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Passing null closes every showing popup.
        this.dismissPopups((View) null);
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Popups are hidden and dismissed before the adapters are cleared; onForeground builds
        // them again.
        this.resetPopups();
        this.clearAdapters();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the input opens its popup and replaces the normal layout (8, GONE) with the
            // search layout (0, VISIBLE).
            case R.id.auto_dbp_query:
                this.dismissPopups(view);
                this.normalLayout.setVisibility(8);
                this.stockSearchLayout.setVisibility(0);
                break;
            case R.id.btnFh:
                // Popups are hidden and dismissed before ExitAction(1) is registered.
                this.resetPopups();
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.btn_Search:
                this.dismissAllPopups();
                // Clearing the text also reaches the DbpQueryTextWatcher added in initViews.
                this.searchInput.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void onDragableItemSelect(int position) {
        super.onDragableItemSelect(position);
        UpdateAction request = null;
        ValueSetter param = null;
        // When isSellMode is set, frame 2650 gets DBPSELL; otherwise frame 2649 gets DBPBUY, so
        // buy is the default when no mode was given. The value is the row's cell for column id
        // 2102.
        if (this.isSellMode) {
            request = new UpdateAction(1, 2650);
            param = new ValueSetter(6, "DBPSELL=" + this.model.getCell(position, 2102));
        } else {
            request = new UpdateAction(1, 2649);
            param = new ValueSetter(6, "DBPBUY=" + this.model.getCell(position, 2102));
        }

        request.setParam(param);
        AppServiceFacade.registerCallback(request);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run after the superclass has finished inflating.
        this.initViews();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Any focused view opens its own popup and hides the rest. Only the search input also
            // swaps the layouts and moves the caret to the end of its text.
            this.dismissPopups(view);
            if (view == this.searchInput) {
                this.normalLayout.setVisibility(8);
                this.stockSearchLayout.setVisibility(0);
                Editable text = this.searchInput.getText();
                if (text != null) {
                    String content = text.toString();
                    if (content != null) {
                        Selection.setSelection(text, content.length());
                    }
                }
            }
        }

    }

    @Override
    public void onForeground() {
        // Focus is cleared first, then the popups are rebuilt; popupItems is null before the first
        // call.
        this.clearFocus();
        this.initPopups();
    }

    @Override
    public void onImeAction(int actionId) {
        // The check reads the input's own IME action id, which must be 7, rather than the actionId
        // argument.
        if (this.searchInput != null && this.searchInput.getImeActionId() == 7) {
            // When there are suggestions, the first one is used, and any exception while reading
            // it is swallowed, so nothing is sent. When there are none, the typed text is sent
            // with what 8 only if AppUtils.isAlphanumericCode accepts it.
            if (this.searchAdapter.getCount() > 0) {
                try {
                    String code = this.searchAdapter.getCodeAt(0);
                    this.saveSearchLog(code);
                    this.sendSearchMessage(code, 6);
                } catch (Exception e) {
                }
            } else {
                String code = this.searchInput.getText().toString();
                if (AppUtils.isAlphanumericCode(code)) {
                    this.sendSearchMessage(code, 8);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String code = null;
        // Row taps in the table go to the superclass and leave code null, so the final
        // sendSearchMessage only closes popups.
        if (parent instanceof ColumnDragableListView) {
            super.onItemClick(parent, view, position, id);
        } else if (parent == this.historyListView) {
            if (this.historyAdapter == null) {
                return;
            }

            code = this.historyAdapter.getCode(position);
            this.saveSearchLog(code);
        } else {
            if (this.searchAdapter == null) {
                return;
            }

            code = this.searchAdapter.getCodeAt(position);
            this.saveSearchLog(code);
        }

        this.sendSearchMessage(code, 6);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only key-down events (action 0) are handled, and the superclass always sees them first.
        if (event.getAction() == 0) {
            handled = super.onKeyDown(keyCode, event);
            // For the back key (4), the superclass result is replaced. It becomes true when a
            // popup at a position other than 0 was hidden; otherwise it is whether
            // showNormalLayout brought back the normal layout. With the single entry from
            // initPopups, the position is -1 or 0, so the layout decides.
            if (keyCode == 4) {
                int popupType = this.dismissPopups((View) null);
                if (popupType != -1 && popupType != 0) {
                    handled = true;
                } else {
                    handled = this.showNormalLayout(false);
                }
            }
        }

        return handled;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // Returns the id to the pool, pairing with allocateId in initViews.
        InstanceIdPool.releaseId(this);
        if (this.searchAdapter != null) {
            this.searchAdapter.setKeyboardHelper(this);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // A move (action 2) over the history list closes every popup. Returning false lets the
        // list keep handling the touch.
        if (view == this.historyListView && 2 == action) {
            this.dismissPopups((View) null);
        }

        return false;
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
        // Only parameters of type 0 are read, and their value is unboxed as an Integer frame id:
        // 2677 sets buy mode, 2678 sets sell mode, and other ids are ignored.
        if (param != null && param.getType() == 0) {
            int frameId = (Integer) param.getValue();
            if (frameId != -1) {
                if (frameId == 2677) {
                    this.isBuyMode = true;
                } else if (frameId == 2678) {
                    this.isSellMode = true;
                }
            }
        }

    }

    @Override
    public void receive(BaseDecoder data) {
        if (data instanceof GridDataPacket) {
            GridDataPacket listData = (GridDataPacket) data;
            int rowCount = listData.getRowCount();
            int columnCount = listData.getColumnCount();
            String[] tableHeads = listData.getHeaders();
            int[] dataIds = listData.getColumnIds();
            if (dataIds != null) {
                this.columnIndexes = new int[dataIds.length];

                for (int i = 0; i < dataIds.length; ++i) {
                    this.columnIndexes[i] = -1;
                }

                int idCount = dataIds.length;
                String[][] values = new String[rowCount][idCount];
                int[][] colors = new int[rowCount][idCount];
                // Extra 34056 becomes the model's start index and extra 34055 its end index, each
                // 0 when absent; refreshItems reads the end index.
                Object totalData = listData.getExtraData(34056);
                int totalCount = totalData != null ? (Integer) totalData : 0;
                Object startData = listData.getExtraData(34055);
                int startIndex = startData != null ? (Integer) startData : 0;

                // A column whose values or colors are missing keeps null cells and 0 colors. Each
                // present column is copied row by row, so its arrays must hold at least rowCount
                // entries.
                for (int column = 0; column < idCount && column < dataIds.length; ++column) {
                    String[] columnValues = (String[]) listData.getData(dataIds[column]);
                    int[] columnColors = listData.getColors(dataIds[column]);
                    if (columnValues != null && columnColors != null) {
                        for (int row = 0; row < rowCount; ++row) {
                            values[row][column] = columnValues[row];
                            colors[row][column] = columnColors[row];
                        }
                    }
                }

                DbpTableData listModel = new DbpTableData(this);
                listModel.setKeys(dataIds);
                listModel.setRowCount(rowCount);
                listModel.setColumnCount(columnCount);
                listModel.setCells(values);
                listModel.setExtras(colors);
                listModel.setStartIndex(totalCount);
                listModel.setEndIndex(startIndex);
                listModel.setHeaders(tableHeads);
                // The adapter's model and the model field are replaced together, so refreshItems
                // pages against the newest packet.
                this.simpleListAdapter.setModel(listModel);
                this.model = listModel;
                // UI changes run as tasks on messageHandler: the fill task for a packet with rows,
                // the no-data task for an empty one.
                if (rowCount > 0) {
                    this.messageHandler.post(new DbpListFillTask(this, tableHeads, listModel));
                } else {
                    this.messageHandler.post(new NoDbpDataTask(this));
                }

            }
        }
    }

    @Override
    public void request() {
        // Without retry, the hidden initial action is sent. With retry, the first page is
        // requested directly, starting at row 0 with 20 rows.
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            this.requestInitialData();
        } else {
            StringBuffer buffer = new StringBuffer("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=\nctrlid_1=36694\nctrlvalue_1=");
            int start = 0;
            int count = 20;
            buffer.append(start).append("\nctrlid_2=36695\nctrlvalue_2=").append(count);
            AppServiceFacade.sendRequestAuto(2604, 1991, this.instanceId, buffer.toString());
        }

    }

    @Override
    public void unlock() {
    }

    // Accessors for the helper classes in unnamed (DbpListFillTask, DbpQueryHandler, DbpQueryTextWatcher, ...).
    private boolean codeEntered = false;
    private boolean inputReady = true;
    private boolean waitingForCode = true;
    private String lastText;

    public static AutoCompleteTextView getCodeInput(RzrqDbpQuery query) {
        return query.searchInput;
    }

    public static LinearLayout getFocusTarget(RzrqDbpQuery query) {
        return query.focusView;
    }

    public static LinearLayout getListContainer(RzrqDbpQuery query) {
        return query.stockSearchLayout;
    }

    /**
     * getTipView and getNoDataView both return noFundLayout.
     */
    public static LinearLayout getTipView(RzrqDbpQuery query) {
        return query.noFundLayout;
    }

    public static LinearLayout getNoDataView(RzrqDbpQuery query) {
        return query.noFundLayout;
    }

    public static TextView getNoDataText(RzrqDbpQuery query) {
        return query.noFundText;
    }

    /**
     * Null until the first grid packet arrives; after that, it holds -1 for each column id.
     */
    public static int[] getColumnIds(RzrqDbpQuery query) {
        return query.columnIndexes;
    }

    public static String[] getTableHeaders(RzrqDbpQuery query) {
        return query.keyNames;
    }

    public static int[] getTableKeys(RzrqDbpQuery query) {
        return query.fieldIds;
    }

    /**
     * -1 when allocation failed in initViews.
     */
    public static int getInstanceId(RzrqDbpQuery query) {
        return query.instanceId;
    }

    public static boolean isCodeEntered(RzrqDbpQuery query) {
        return query.codeEntered;
    }

    public static void setCodeEntered(RzrqDbpQuery query, boolean entered) {
        query.codeEntered = entered;
    }

    public static boolean isInputReady(RzrqDbpQuery query) {
        return query.inputReady;
    }

    public static void setInputReady(RzrqDbpQuery query, boolean ready) {
        query.inputReady = ready;
    }

    public static void setWaitingForCode(RzrqDbpQuery query, boolean waiting) {
        query.waitingForCode = waiting;
    }

    public static void setStockCode(RzrqDbpQuery query, String code) {
        query.lastQuery = code;
    }

    public static void setLastText(RzrqDbpQuery query, String text) {
        query.lastText = text;
    }

    // Queries the list filtered by the given code.
    public static void requestByCode(RzrqDbpQuery query, String code, int what) {
        query.requestSearch(code);
    }

    // Hides the no-data view so the list shows again.
    public static void resetList(RzrqDbpQuery query) {
        query.noFundLayout.setVisibility(View.GONE);
    }

    // Puts the typed code back into the input, so the text watcher runs the query.
    public static void showMessage(RzrqDbpQuery query, String text) {
        query.searchInput.setText(text);
    }
}
