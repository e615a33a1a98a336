/*
 * Shows a paged list of funds that can be bought, on top of a column-draggable table. Each page
 * query goes out as request 2604/2026 with four control id/value pairs. Grid responses arrive in
 * receive(), which builds a new model, hands it to the adapter and posts a refresh. The search box
 * uses a custom stock input window, and its button sends a keyword query. The filter button loads
 * a company list once through a ShenGouRequest into receiveData and then shows a choice dialog;
 * filterValues[filterIndex] goes into later page queries. The static accessors let objects built
 * with this instance read and write its private state.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionParam;
import unnamed.AppHolder;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.CompanyChoiceDialogTask;
import unnamed.CompanyInfo;
import unnamed.ComponentLifecycle;
import unnamed.DataListener;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.HideKeyboardTask;
import unnamed.InstanceIdPool;
import unnamed.KeShenGouInitTask;
import unnamed.KeShenGouOptionListener;
import unnamed.ListRefreshRetryTask;
import unnamed.ListRefreshTask;
import unnamed.ListenerReceiver;
import unnamed.LoginPromptTask;
import unnamed.NoFundInfoNotice;
import unnamed.NoFundInfoToast;
import unnamed.NoMatchToast;
import unnamed.PageStateSaver;
import unnamed.RequestHandler;
import unnamed.RowHolder;
import unnamed.SelectionState;
import unnamed.ShenGouRequest;
import unnamed.ShowMessageToast;
import unnamed.StockInputMethod;
import unnamed.TableAdapter;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.AmountTextWatcher;

/**
 * 可申购基金（可购基金） 通过在dragablelisetview基础上绑定数据模型 实现可申购基金列表视图
 */
public class KFSJJKeShenGouJJ extends ColumnDragableTable implements
		DataListener, PageStateSaver, View.OnClickListener, View.OnFocusChangeListener,
		ComponentLifecycle, RequestHandler {
	
	
	/**
	 * Search box; init sets its input type to 0 (TYPE_NULL) and binds a StockInputMethod to it in
	 * initInputWatchers.
	 */
	private EditText searchEdit;
	
	private String tableName = "OpenFundTable";
	private KeShenGouOptionListener headerHelper;
	
	private String sessionKey;
	private String sessionToken;
	
	/**
	 * Filled with -1 for every title in init and passed to the header together with the titles.
	 */
	private int[] columnSortOrder;
	/**
	 * Data ids read from each grid packet, in this order; their count fixes the model's column
	 * count.
	 */
	private final int[] columnIds = new int[] { 2607, 2615, 2606, 2630, 2634,
			2623 };
	/**
	 * receiveData only recognises 2623 (names) and 2631 (codes) from this list.
	 */
	private final int[] companyColumnIds = new int[] { 2623, 2631 };
	/**
	 * Loaded only by the attribute-set constructor; init reads its length to size columnSortOrder.
	 */
	private String[] columnTitles = null;
	private boolean loaded = false;
	
	/**
	 * Written only through the static setters; buildRequestParams sends filterValues[filterIndex]
	 * as ctrlvalue_1.
	 */
	private String[] filterNames;
	private String[] filterValues;
	private String defaultRequestParams = "sortorder=0\nmarketId=0\nsortid=34818";
	/**
	 * Holds CompanyInfo entries; when non-empty, the first entry is "所有公司" with an empty code.
	 */
	private List companyList = null;
	private int filterIndex = 0;

	private boolean listReady = false;
	private boolean searchActive = false;	// 紧判断是否输入查询条件
	/**
	 * Set after the first company response, so later filter taps reuse companyList instead of
	 * querying again.
	 */
	private boolean companyDataLoaded = false;
	
	private ArrayList inputWatchers;
	
	private Button backButton;
	private Button filterButton;
	private LinearLayout searchLayout;
	private ShenGouRequest companyQuery;
	/**
	 * Makes request() send the first-page query at most once per instance.
	 */
	private boolean requestSent = false;

	/**
	 * 销毁事件
	 */
	@Override
	public void onRemove() {
		// Drops the model and adapter references, then returns this instance's id to
		// InstanceIdPool.
		if (model != null) {
			model = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		InstanceIdPool.releaseId(this);
	}

	/**
	 * 锁定
	 */
	@Override
	public void lock() {
		
	}

	/**
	 * 解锁
	 */
	@Override
	public void unlock() {
		
	}

	/**
	 * These lifecycle hooks do nothing; setup happens in onFinishInflate and the first query in
	 * request().
	 */
	@Override
	public void parseRuntimeParam(ActionParam arg0) {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	/**
	 * Static accessors for private fields; each setter returns the value it stores.
	 */
	public static int[] getColumnIds(KFSJJKeShenGouJJ self) {
		return self.columnIds;
	}

	public static String[] getColumnTitles(KFSJJKeShenGouJJ self) {
		return self.columnTitles;
	}

	public static List getCompanyList(KFSJJKeShenGouJJ self) {
		return self.companyList;
	}

	public static String[] getFilterNames(KFSJJKeShenGouJJ self) {
		return self.filterNames;
	}

	public static String[] setFilterNames(KFSJJKeShenGouJJ self, String[] filterNames) {
		self.filterNames = filterNames;
		return filterNames;
	}

	public static String[] getFilterValues(KFSJJKeShenGouJJ self) {
		return self.filterValues;
	}

	public static String[] setFilterValues(KFSJJKeShenGouJJ self, String[] filterValues) {
		self.filterValues = filterValues;
		return filterValues;
	}

	public static int getFilterIndex(KFSJJKeShenGouJJ self) {
		return self.filterIndex;
	}

	public static int setFilterIndex(KFSJJKeShenGouJJ self, int filterIndex) {
		self.filterIndex = filterIndex;
		return filterIndex;
	}

	public static KeShenGouOptionListener getHeaderHelper(KFSJJKeShenGouJJ self) {
		return self.headerHelper;
	}

	public static EditText getSearchEdit(KFSJJKeShenGouJJ self) {
		return self.searchEdit;
	}

	public static String getSessionKey(KFSJJKeShenGouJJ self) {
		return self.sessionKey;
	}

	public static boolean isListReady(KFSJJKeShenGouJJ self) {
		return self.listReady;
	}

	public static boolean isSearchActive(KFSJJKeShenGouJJ self) {
		return self.searchActive;
	}

	public static boolean setListReady(KFSJJKeShenGouJJ self, boolean listReady) {
		self.listReady = listReady;
		return listReady;
	}

	public static boolean setSearchActive(KFSJJKeShenGouJJ self, boolean searchActive) {
		self.searchActive = searchActive;
		return searchActive;
	}

	/**
	 * The titles must be loaded here because init, run from onFinishInflate, reads them.
	 */
	public KFSJJKeShenGouJJ(Context context, AttributeSet attrs) {
		super(context, attrs);
		columnTitles = context.getResources().getStringArray(
				R.array.kfsjj_krgjj_list_title);
	}

	public KFSJJKeShenGouJJ(Context context) {
		super(context);

	}

	/**
	 * init runs after inflation because it looks up child views by id.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * 注册监听器
	 * 
	 * @param netWork
	 */
	public void addNetWorkClientTask(ListenerReceiver netWork) {
		// Registers this component as the given receiver's listener.
		netWork.setListener(this);
	}

	/**
	 * Asks the pool for an id on every call, and every request uses it; if allocation throws
	 * FrameParseException the trace is printed and -1 is returned.
	 */
	public int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * Requests a new page when the visible rows leave the loaded window [endIndex, endIndex +
	 * rowCount). Example: endIndex 20 and rowCount 40 give rows 20..59; first visible 15, or last
	 * visible 60, triggers a request and sets mBusy.
	 */
	@Override
	protected void refreshItems() {
		if (model == null) {
			return;
		}
		super.refreshItems();

		int first = listview.getFirstVisiblePosition();
		int last = listview.getLastVisiblePosition();

		if ((first < model.endIndex) || (last >= model.endIndex + model.rowCount && model.rowCount > 0)) {
			mBusy = true;
			/* 发送可以购买基金查询请求 */
			AppServiceFacade.sendRequestAuto(2604, 2026, getInstanceId(),
					buildRequestParams());
		}
	}

	/**
	 * Builds the page query: ctrl 0 empty, ctrl 1 the company filter, ctrl 2 the start row, ctrl 3
	 * the row count. Example with rows loaded: first 50, last 60 gives start max(30, 0) = 30 and
	 * count min(50, 40) = 40. A saved page state with rowIndex other than -1 overrides the start
	 * row.
	 */
	private String buildRequestParams() {
		StringBuilder requestParams = new StringBuilder();
		int startIndex = 0;
		int readCount = 40;

		if (model != null && model.rowCount > 0) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			// 确定实际获取多少数据
			startIndex = Math.max(first - 20, 0);
			readCount = Math.min(last - first + 40, 40);
		}

		if (defaultRequestParams == null) {
			defaultRequestParams = "sortorder=0\nmarketId=0\nsortid=34818";
		}
		SelectionState pageState = ((HexinApplication) getContext().getApplicationContext()).getPageSettings();
		if (pageState != null && pageState.rowIndex != -1) {
			startIndex = pageState.rowIndex;
		}

		requestParams.append("reqctrl=2027\nctrlcount=4")
				.append("\nctrlid_0=36676").append("\nctrlvalue_0=")
				.append("\nctrlid_1=36685").append("\nctrlvalue_1=");
		// The filter is appended only when filterIndex is inside filterValues; otherwise
		// ctrlvalue_1 stays empty.
		if (filterValues != null && filterValues.length > filterIndex) {
			requestParams.append(filterValues[filterIndex]);
		}
		requestParams.append("\nctrlid_2=36694").append("\nctrlvalue_2=")
				.append(startIndex).append("\nctrlid_3=36695")
				.append("\nctrlvalue_3=").append(readCount);

		return requestParams.toString();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// An empty model is created first so header.setModel has a model before any data arrives.
		model = new KeShenGouInitTask(this);
		if (loaded) {}

		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);
		filterButton = (Button) findViewById(R.id.btnSx);
		filterButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.btn_Search);
		searchLayout.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et);
		searchEdit.setInputType(0);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.addTextChangedListener(new AmountTextWatcher(this));

		simpleListAdapter = new TableAdapter(this);

		// 声明listview
		listview = ((ColumnDragableListView) findViewById(R.id.dragable_listview));
		listview.setAdapter(simpleListAdapter);
		// 配置listview
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		// 将拖到事件传给dragablelistview， 通知changelistener(columnlistview)
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		// The header is marked not sortable, so the -1 orders below are only initial display
		// values.
		header.setSortable(false);
		header.setMhandler(handler);

		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);

		// header
		columnSortOrder = new int[columnTitles.length];
		for (int i = 0; i < columnTitles.length; i++) {
			columnSortOrder[i] = -1;
		}

		header.setModel(model);
		header.setValues(columnTitles, columnSortOrder);

		listview.setListHeader(header);

		headerHelper = new KeShenGouOptionListener(this, 0);

		// Must run after searchEdit is found, because the input window binds to it.
		initInputWatchers();
	}

	@Override
	public void request() {
			// If retry is not enabled, shows the login prompt instead; otherwise sends the first
			// page (start 0, count 20, no keyword or filter) once.
			if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
				requestLogin();
			} else {
				if (!requestSent) {
					AppServiceFacade.sendRequestTyped(2604, 2026, getInstanceId(),
							"reqctrl=2027\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=\nctrlid_1=36685\nctrlvalue_1=\nctrlid_2=36694\nctrlvalue_2=0\nctrlid_3=36695\nctrlvalue_3=20");
					requestSent = true;
				}
			}

	}

	private void requestLogin() {
		// The prompt is posted to run on the view's thread; the hidden UpdateAction 2602 is then
		// registered.
		post(new LoginPromptTask(this));

		UpdateAction lr = new UpdateAction(0, 2602);
		lr.setVisible(false);
        AppServiceFacade.registerCallback(lr);
	}

	@Override
	public void receive(BaseDecoder bd) {
		KeShenGouInitTask model1;
		
		if (bd == null) {
			return;
		}

		// Copies each configured column into row-by-column text and color arrays. Empty strings
		// are shown as "--". A column missing either data or colors stays null in both arrays.
		if (bd instanceof GridDataPacket && columnIds != null) {

			int[][] grid = null;
			String[][] data = null;
			GridDataPacket gd = (GridDataPacket) bd;
			int row = gd.getRowCount();
			int total = gd.getTotalCount();
			int col = columnIds.length;
			grid = new int[row][col];
			data = new String[row][col];

			for (int c = 0; c < col && c < columnIds.length; c++) {
				// 获取数据
				int index = columnIds[c];
				if (index == 5) {
					index = 4;
				}
				String[] temp = gd.getData(index);
				int[] igrid = gd.getColors(index);

				if (temp != null && igrid != null) {
					for (int r = 0; r < row; r++) {
						if ("".equals(temp[r])) {
							data[r][c] = "--";
						} else {
							data[r][c] = temp[r];
						}
						grid[r][c] = igrid[r];
					}
				}
			}

			model1 = new KeShenGouInitTask(this);
			model1.keys = columnIds;
			model1.rowCount = row;
			model1.columnCount = col;
			// startIndex starts as the total count and is replaced by extra 34056 when its type
			// bits match: for example flag 0x2001 & 0x7000 is 0x2000. If that extra is null, 0 is
			// used.
			model1.startIndex = total;
			model1.cells = data;
			model1.extras = grid;
			model1.headers = columnTitles;
			int flag = gd.getDataType(34056);
			if ((flag & 0x7000) == 0x2000) {
				Object obj = gd.getExtraData(34056);
				if (obj != null) {
					model1.startIndex = ((Integer) obj).intValue();
				} else {
					model1.startIndex = 0;
				}
			}
			// A value of 0 or -1 posts the no-match toast, but the model is still installed.
			if (model1.startIndex == -1 || model1.startIndex == 0) {
				post(new NoMatchToast(this));
			}

			// endIndex comes from extra 34055 the same way; refreshItems and onItemClick treat it
			// as the list position of the first loaded row.
			flag = gd.getDataType(34055);
			if ((flag & 0x7000) == 0x2000) {
				Object obj = gd.getExtraData(34055);
				if (obj != null) {
					model1.endIndex = ((Integer) obj).intValue();
				} else {
					model1.endIndex = 0;
				}
			}

			simpleListAdapter.setModel(model1);
			// searchActive records whether the search box held text when this page arrived.
			if (searchEdit.getText().toString() != null
					&& !"".equals(searchEdit.getText().toString())) {
				searchActive = true;
			} else {
				searchActive = false;
			}
			// The adapter gets the new model first; the refresh is then posted through the
			// handler.
			this.model = model1;
			handler.post(new ListRefreshTask(this));
		} else if (bd instanceof ErrorResponse) {
			ErrorResponse er = (ErrorResponse) bd;
			// Only code 0 is handled: an empty model is installed, the title and message are kept
			// in sessionKey and sessionToken, and a retry refresh and a message toast are posted.
			// Other codes are ignored.
			if (er.getCode() == 0) {
				model1 = new KeShenGouInitTask(this);
				model1.keys = null;
				model1.rowCount = 0;
				model1.startIndex = 0;
				model1.cells = null;
				model1.extras = null;
				model1.startIndex = 0;
				model1.endIndex = 0;
				model1.headers = columnTitles;
				sessionKey = er.getTitle();
				sessionToken = er.getMessage();

				simpleListAdapter.setModel(model1);
				model = model1;
				handler.post(new ListRefreshRetryTask(this));
				post(new ShowMessageToast(this));
			}
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focusInputView(v);
		}
	}

	/**
	 * For the holder whose view is v, posts a task to hide the system keyboard and opens the stock
	 * input window; below API 14 it also sets raw input type 0. For any other holder it closes an
	 * open window and returns that holder's position; -1 means none was closed. The list holds one
	 * entry, built in initInputWatchers.
	 */
	private int focusInputView(View v) {
		int order = -1;
		if (inputWatchers != null && inputWatchers.size() > 0) {
			for (int i = 0; i < inputWatchers.size(); i++) {
				RowHolder holder = (RowHolder) inputWatchers.get(i);
				if (holder == null) {
					continue;
				}
				StockInputMethod tempstk = holder.data;
				if (tempstk == null) {
					continue;
				}
				if (holder.view == v) {
					post(new HideKeyboardTask(this, v));
					prepareInput(tempstk);
					if (Build.VERSION.SDK_INT < 14) {
						if (v instanceof AutoCompleteTextView) {
							((AutoCompleteTextView) v).setRawInputType(0);
						} else if (v instanceof EditText) {
							((EditText) v).setRawInputType(0);
						}
					}
				} else if (hideKeyboardIfShown(tempstk)) {
					order = holder.position;
				}
			}
		}

		return order;
	}

	/**
	 * Opens the stock window only when it is not already showing.
	 */
	private void prepareInput(StockInputMethod stock) {
		if (!stock.isShowing()) {
			stock.showWindow(true, getContext());
		}
	}

	/**
	 * Returns true only if a showing window was hidden.
	 */
	private boolean hideKeyboardIfShown(StockInputMethod stock) {
		boolean result = false;
		if (stock.isShowing()) {
			stock.hideWindowInternal();
			result = true;
		}
		return result;
	}

	/**
	 * Hides the first showing stock window and returns true right away, so the back key is
	 * consumed instead of leaving the frame.
	 */
	public boolean checkForSoftKeyBoards() {
		boolean returnValue = false;
		for (int i = 0; i < inputWatchers.size(); i++) {
			RowHolder holder = (RowHolder) inputWatchers.get(i);
			if (holder == null)
				continue;
			StockInputMethod stk = holder.data;
			if (stk == null)
				continue;
			boolean bb = stk.isShowing();
			if (bb) {
					stk.hideWindowInternal();
					return true; // 关键。阻挡当前Frame退出
			}
		}
		return returnValue;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
		// Back is consumed when it closed a stock window; otherwise normal dispatch handles it.
		switch (ke.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			/* 检查是否有软键盘显示 */
			boolean isNoClearKeyBoards = checkForSoftKeyBoards();
			if (isNoClearKeyBoards) {
				return true;
			} else {
				return super.dispatchKeyEvent(ke);
			}
		}
		return super.dispatchKeyEvent(ke);
	}

	/**
	 * Rebuilds the list with one holder: a new StockInputMethod (mode 0) bound to searchEdit, at
	 * position 0.
	 */
	private void initInputWatchers() {

		if (inputWatchers == null) {
			inputWatchers = new ArrayList();
		}
		inputWatchers.clear();
		StockInputMethod stockMethod = new StockInputMethod(getContext(), 0);
		stockMethod.startInputFor(searchEdit);

		RowHolder rowHolder = new RowHolder(this, null);
		rowHolder.view = searchEdit;
		rowHolder.data = stockMethod;
		rowHolder.position = 0;
		inputWatchers.add(rowHolder);
	}

	/**
	 * Saves the first visible row in the application only when the list has items;
	 * buildRequestParams later uses it as the start row.
	 */
	@Override
	public void savePageState() {
		SelectionState state = new SelectionState();
		state.rowIndex = listview.getFirstVisiblePosition();
		if (listview.getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext())
					.setPageSettings(state);
		}
	}

	/**
	 * Requests the current window, then notifies the adapter at once, before that response
	 * arrives.
	 */
	@Override
	public void dataSetChanged() {
		
		/* 发送可以购买基金查询请求 */
		AppServiceFacade.sendRequestAuto(2604, 2026, getInstanceId(),
				buildRequestParams());
		if (simpleListAdapter != null) {
			simpleListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes and dismisses the stock windows, hides the system keyboard for this window,
		// then registers ExitAction(1).
		case R.id.btnFh:
			closeAllInputs();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			AppServiceFacade.registerCallback(new ExitAction(1));
			break;
		case R.id.btnSx:
			dismissKeyboards();
			// The first tap queries companies and the dialog opens from receiveData; later taps
			// use the cached list or show a notice if it is empty.
			if (!companyDataLoaded) {
				companyQuery = new ShenGouRequest(this);
				companyQuery.setListener(this);
				companyQuery.request();
			} else {
				if (companyList == null || companyList.size() == 0) {
					post(new NoFundInfoNotice(this));
				} else {
					showComponyDialog();
				}
			}
			break;
		case R.id.btn_Search:
			dismissKeyboards();
			String searcht = searchEdit.getText().toString();
			// An empty search box sends nothing; otherwise the keyword goes in ctrlvalue_0, and
			// filter, start and count are left empty.
			if (searcht == null || "".equals(searcht)) {
				// 判断如果查询框为空，则不进行查询。
				return;
			} else {
				StringBuffer requestParams = new StringBuffer();
				requestParams.append("reqctrl=2027\nctrlcount=4")
						.append("\nctrlid_0=36676").append("\nctrlvalue_0=")
						.append(searcht).append("\nctrlid_1=36685")
						.append("\nctrlvalue_1=").append("\nctrlid_2=36694")
						.append("\nctrlvalue_2=").append("\nctrlid_3=36695")
						.append("\nctrlvalue_3=");

				/* 发送基金查询请求 */
				AppServiceFacade.sendRequestAuto(2604, 2026, getInstanceId(),requestParams.toString());
			}
			break;
		case R.id.et:
			focusInputView(v);
			break;
		}
	}

	/**
	 * Unlike dismissKeyboards, this also dismisses each window after hiding it.
	 */
	private void closeAllInputs() {
		if (inputWatchers != null && inputWatchers.size() > 0) {
			for (int i = 0; i < inputWatchers.size(); i++) {
				RowHolder holder = (RowHolder) inputWatchers.get(i);
				if (holder == null) {
					continue;
				}
				StockInputMethod tempstk = holder.data;
				if (tempstk == null) {
					continue;
				}
				tempstk.hideWindowInternal();
				tempstk.dismissWindow();
			}
		}
	}

	private void dismissKeyboards() {
		if (inputWatchers != null && inputWatchers.size() > 0) {
			for (int i = 0; i < inputWatchers.size(); i++) {
				RowHolder holder = (RowHolder) inputWatchers.get(i);
				if (holder == null) {
					continue;
				}
				StockInputMethod tempstk = holder.data;
				if (tempstk == null) {
					continue;
				}
				tempstk.hideWindowInternal();
			}
		}
	}

	public int OnNotifyProcess(String obj) {
		return 0;
	}

	/**
	 * Builds companyList from a grid packet. A missing names or codes column leaves arrays of
	 * nulls of length row. With rows present an "所有公司" entry with empty code comes first, so 3
	 * rows give 4 entries. Zero rows leave the list empty, and the toast is posted instead of the
	 * dialog.
	 */
	@Override
	public void receiveData(BaseDecoder baseDecoder, ListenerReceiver l) {
		if (baseDecoder == null) {
			return;
		}
		int row = 0;
		int total = 0;
		int col = 0;
		if (baseDecoder instanceof GridDataPacket) {
			GridDataPacket gd = (GridDataPacket) baseDecoder;
			row = gd.getRowCount();
			total = gd.getTotalCount();
			col = companyColumnIds.length;
			int[][] grid = new int[row][col];
			String[][] data = new String[row][col];

			String[] compNames = new String[row];
			String[] compCodes = new String[row];
			// 获取数据
			for (int c = 0; c < col && c < companyColumnIds.length; c++) {
				int index = companyColumnIds[c];
				String[] values = gd.getData(index);
				if (values == null) {
					continue;
				}
				if (index == 2623) {
					compNames = values;
				} else if (index == 2631) {
					compCodes = values;
				}
			}

			if (companyList == null) {
				companyList = new ArrayList();
			}
			companyList.clear();

			if (row > 0) {
				CompanyInfo companyInfo = new CompanyInfo(this);
				companyInfo.name = "所有公司";
				companyInfo.code = "";
				companyList.add(companyInfo);
				for (int i = 0; i < row; i++) {
					companyInfo = new CompanyInfo(this);
					companyInfo.name = compNames[i];
					companyInfo.code = compCodes[i];
					companyList.add(companyInfo);
				}
			}
			companyDataLoaded = true;
			if (companyList.size() != 0 && companyList != null) {
				showComponyDialog();
			} else {
				post(new NoFundInfoToast(this));
			}
		}

	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		closeAllInputs();
		
		if (model == null) {
			return;
		}

		// Positions outside the loaded window are ignored.
		if (position < model.endIndex || position >= model.endIndex + model.rowCount) {
			return;
		}

		// For model kind 4444 the position is made relative to the loaded rows (endIndex 20,
		// position 25 gives row 5). Column 2606 of that row is then passed as the value of
		// UpdateAction(1, 2633).
		if (model.getKind() == 4444) {
			int titleRowCount = model.getEndIndex();

			if (titleRowCount > 0) {
				position = position - titleRowCount;
			}
			String fundFlag = model.getCell(position, 2606);

			UpdateAction ra = new UpdateAction(1, 2633);
			ValueSetter ga = new ValueSetter(0, fundFlag);
			ra.setParam(ga);
			AppServiceFacade.registerCallback(ra);
		}

	}

	/**
	 * 显示公司选择对话框
	 */
	public void showComponyDialog() {
		// Does nothing while no company response has arrived; otherwise posts the dialog task.
		if (companyList == null) {
			return;
		}
		post(new CompanyChoiceDialogTask(this));
	}

}
