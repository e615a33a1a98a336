/*
 * Shows fund rows in a draggable-column table that loads in pages, with a text search typed
 * through a custom keypad and a company filter dialog. The view is inflated, then onFinishInflate
 * runs init, which wires the buttons, the list, the header and the single keypad binding. request
 * sends the first page, and receive turns each grid reply into a SubscribeListAdapterInit model
 * held by both the adapter and the model field. refreshItems and dataSetChanged ask for more rows
 * through buildPageRequest, and savePageState stores the first visible row in the application
 * object so later page requests resume there. The filter button fetches company data through
 * CompanyRequest; receiveData fills companyList, and UI work after each reply is posted as a task
 * instead of run inline.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHolder;
import unnamed.ExitAction;
import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.DataListener;
import unnamed.ListenerReceiver;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.PageStateSaver;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.StockInputMethod;
import unnamed.TableAdapter;
import unnamed.CompanyTextWatcher;
import unnamed.HideKeyboardTask3;
import unnamed.ShowNoMatchToastTask;
import unnamed.RefreshListTask;
import unnamed.RefreshListTask2;
import unnamed.ShowFundNameToastTask;
import unnamed.ShowLoginFirstTask;
import unnamed.ShowNoProductToastTask;
import unnamed.ShowNoProductToastTask2;
import unnamed.CompanyChoiceDialogTask2;
import unnamed.SubscribeListAdapterInit;
import unnamed.CompanyChoiceListener;
import unnamed.CompanyItemHolder;
import unnamed.CompanyInfo2;
import unnamed.CompanyRequest;
import unnamed.SelectionState;

public class KFSJJjjxxcx extends ColumnDragableTable implements
		DataListener, PageStateSaver, View.OnClickListener,
		View.OnFocusChangeListener, ComponentLifecycle, RequestHandler {

	/**
	 * Server column ids read from each grid reply, in display order; an id's index here is its
	 * column index in the cells and colors matrices built by receive, and the array is also handed
	 * to the model as its keys.
	 */
	private final int[] columnIds = new int[] { 2607, 2615, 2606, 2630, 2634, 2623 };

	/**
	 * receiveData reads 2623 as each company's code and 2631 as its name; other ids would be
	 * fetched but ignored.
	 */
	private final int[] companyColumnIds = new int[]{2623,2631};// 获取公司信息的列表
	// -----变量------
	private String[] columnTitles = null;
	/**
	 * One entry per column title, all set to -1 in init and passed to the header, which has
	 * sorting turned off.
	 */
	private int[] sortStates;
	private boolean refreshlist = false;
	private String requestParams = "sortorder=0\n"
		+ "marketId=0\n"
		+ "sortid=34818";  //记录该页面请求的数据
	
    //存放公司所有信息的List
	private List companyList = null;
	/**
	 * Created in init with this table and 0, and reachable only through getHelper.
	 */
	private CompanyChoiceListener helper;

	private int firstRow=0;

	/**
	 * Written and read only through the static setters and getters below.
	 */
	private String[] optionCodes;
	private String[] optionNames;

	/**
	 * Only this constructor loads the column titles from resources; init sizes sortStates from
	 * them.
	 */
	public KFSJJjjxxcx(Context context, AttributeSet attrs) {
		super(context, attrs);
		columnTitles = context.getResources().getStringArray(
				R.array.kfsjj_krgjj_list_title);
	}

	/**
	 * Leaves columnTitles null; init reads columnTitles.length.
	 */
	public KFSJJjjxxcx(Context context) {
		super(context);
	}

	private LinearLayout searchButton;
	private EditText searchEditText;
	private Button backButton;  //返回按钮
	private Button filterButton;  //筛选按钮

	private boolean dataLoaded = false;
	/**
	 * Recomputed by receive after each grid reply: true only when the search box holds text at
	 * that moment.
	 */
	private boolean hasSearchText = false;

	/**
	 * Wires child views after inflation; sortStates must be filled before the header gets its
	 * model and values, and initBindings runs last because it needs searchEditText.
	 */
	public void init() {
		model = new SubscribeListAdapterInit(this);

		if (refreshlist) {}

		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);
		filterButton = (Button) findViewById(R.id.btnSx);
		filterButton.setOnClickListener(this);
		searchButton = (LinearLayout) findViewById(R.id.btn_Search);
		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.jjxxcx_title);
		searchEditText = (EditText) findViewById(R.id.et); //搜索框
		// TYPE_NULL keeps the system keyboard from opening for this box, so text comes only from
		// the StockInputMethod bound in initBindings.
		searchEditText.setInputType(InputType.TYPE_NULL);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnFocusChangeListener(this);
		searchEditText.addTextChangedListener(new CompanyTextWatcher(this));

		simpleListAdapter = new TableAdapter(this);
		// listView控件
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		// The list forwards item clicks, scrolling and drag touches to this table; scrolling is
		// what leads to refreshItems fetching more pages.
		listview.setDragableListViewTouchListener(this);

		// headerview控件
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		toast = this.getResources().getString(R.string.list_notice);
		loading = this.getResources().getString(R.string.list_loading);

		sortStates = new int[columnTitles.length];
		for (int i = 0; i < columnTitles.length; i++) {
			sortStates[i] = -1;
		}

		header.setModel(model);
		header.setValues(columnTitles, sortStates);

		listview.setListHeader(header);
		helper = new CompanyChoiceListener(this,0);
		initBindings();
	}

	/**
	 * Pairs of a view and the keypad that types into it, held as CompanyItemHolder entries;
	 * initBindings adds exactly one, for the search box.
	 */
	private ArrayList inputBindings;

	/**
	 * Clears the list before adding, so calling init again does not stack duplicate bindings;
	 * position counts up from 0 in the order bindings are added.
	 */
	private void initBindings() {
		if (inputBindings == null) {
			inputBindings = new ArrayList();
		}
		inputBindings.clear();
		int position = 0;
		StockInputMethod inputMethod;

			inputMethod = new StockInputMethod(getContext(), 0);
			// Attaches the keypad to the search box; the binding below lets the click and focus
			// handlers find this keypad from the view.
			inputMethod.startInputFor(searchEditText);
			CompanyItemHolder binding = new CompanyItemHolder(this, null);
			binding.view = searchEditText;
			binding.item = inputMethod;
			binding.position = position++;
			inputBindings.add(binding);
	}

	/**
	 * Static accessors read or write private fields of the given table; each setter returns the
	 * value it has just stored.
	 */
	public static int setFirstRow(KFSJJjjxxcx table, int firstRow) {
		table.firstRow = firstRow;
		return firstRow;
	}

	public static EditText getSearchEditText(KFSJJjjxxcx table) {
		return table.searchEditText;
	}

	public static boolean setDataLoaded(KFSJJjjxxcx table, boolean dataLoaded) {
		table.dataLoaded = dataLoaded;
		return dataLoaded;
	}

	public static String[] setOptionCodes(KFSJJjjxxcx table, String[] optionCodes) {
		table.optionCodes = optionCodes;
		return optionCodes;
	}

	public static boolean hasSearchText(KFSJJjjxxcx table) {
		return table.hasSearchText;
	}

	public static boolean setHasSearchText(KFSJJjjxxcx table, boolean hasSearchText) {
		table.hasSearchText = hasSearchText;
		return hasSearchText;
	}

	public static String[] setOptionNames(KFSJJjjxxcx table, String[] optionNames) {
		table.optionNames = optionNames;
		return optionNames;
	}

	public static boolean isDataLoaded(KFSJJjjxxcx table) {
		return table.dataLoaded;
	}

	public static String getStatusTitle(KFSJJjjxxcx table) {
		return table.statusTitle;
	}

	public static List getCompanyList(KFSJJjjxxcx table) {
		return table.companyList;
	}

	public static String[] getOptionCodes(KFSJJjjxxcx table) {
		return table.optionCodes;
	}

	public static String[] getOptionNames(KFSJJjjxxcx table) {
		return table.optionNames;
	}

	public static int getFirstRow(KFSJJjjxxcx table) {
		return table.firstRow;
	}

	public static CompanyChoiceListener getHelper(KFSJJjjxxcx table) {
		return table.helper;
	}

	public static int[] getColumnIds(KFSJJjjxxcx table) {
		return table.columnIds;
	}

	public static String[] getColumnTitles(KFSJJjjxxcx table) {
		return table.columnTitles;
	}

	private TextView titleView;

	private String statusTitle;
	private String statusMessage;

	/**
	 * Shows the keypad bound to the given view and hides every other keypad that is showing,
	 * returning the position of the last one hidden, or -1 when none was hidden or no bindings
	 * exist. With only the search box bound, tapping it matches its own binding, so the result is
	 * -1.
	 */
	private int openInputForView(View view) {
		int stopPosition = -1;
		if (inputBindings == null || inputBindings.size() <= 0) {
			return stopPosition;
		}

		for (int i = 0; i < inputBindings.size(); i++) {
			CompanyItemHolder binding = (CompanyItemHolder) inputBindings.get(i);
			if (binding != null) {
				StockInputMethod item = binding.item;
				if (item != null) {
					if (binding.view == view) {
						final View viewTemp = view;
						post(new HideKeyboardTask3(this,viewTemp));
						showKeyboard(item);
						// Below API 14 the raw input type is set to 0 again after opening the
						// keypad, so the system keyboard stays closed on those versions.
						if(Build.VERSION.SDK_INT < 14) {
							if(viewTemp instanceof AutoCompleteTextView) 
								((AutoCompleteTextView)viewTemp).setRawInputType(0);
							 else if(viewTemp instanceof EditText)
								((EditText)viewTemp).setRawInputType(0);
						}
					} else {
						if (hideKeyboard(item)) {
							stopPosition = binding.position;
						}
					}
				}
			}
		}

		return stopPosition;
	}

	/**
	 * Reports whether a keypad was actually hidden, which openInputForView uses to choose the
	 * position it returns.
	 */
	private boolean hideKeyboard(StockInputMethod item) {
		if (item.isShowing()) {
			item.hideWindowInternal();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens the keypad only when it is closed, so repeated taps or focus events do not reopen it.
	 */
	private void showKeyboard(StockInputMethod item) {
		if (!item.isShowing()) {
			item.showWindow(true, getContext());
		}
	}

	/**
	 * Hides and dismisses every keypad; run before leaving the page and before acting on a list
	 * click.
	 */
	private void resetInputs() {
		if (inputBindings == null || inputBindings.size() <= 0) {
			return;
		}

		for (int i = 0; i < inputBindings.size(); i++) {
			CompanyItemHolder binding = (CompanyItemHolder) inputBindings.get(i);
			if (binding != null) {
				StockInputMethod item = binding.item;
				if (item != null) {
					item.hideWindowInternal();
					item.dismissWindow();
				}
			}
		}
	}

	/**
	 * Hides every keypad without dismissing it; run before search and filter actions.
	 */
	private void hideInputs() {
		if (inputBindings == null || inputBindings.size() <= 0)
			return;
		for (int i = 0; i < inputBindings.size(); i++) {
			CompanyItemHolder binding = (CompanyItemHolder) inputBindings.get(i);
			if (binding != null) {
				StockInputMethod item = binding.item;
				if (item != null) {
					item.hideWindowInternal();
				}
			}
		}
	}

	/**
	 * init runs only after the children are inflated, because findViewById inside it would find
	 * nothing earlier.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void lock() {}

	@Override
	public void unlock() {}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * Handles a grid reply by rebuilding the table model, or an error reply with code 0 by
	 * installing an empty model; other errors are ignored.
	 */
	@Override
	public void receive(BaseDecoder data) {
		if (data == null) {
			return;
		}
		if (data instanceof GridDataPacket) {
			if (columnIds ==null)
				return ;
			GridDataPacket gridData = (GridDataPacket) data;
			int rowCount = gridData.getRowCount(); // 行数
			int size = gridData.getTotalCount(); // 数据总条数
			int columnCount = columnIds.length; // 列数
			int[][] colors = new int[rowCount][columnCount];
			String[][] gridStrings = new String[rowCount][columnCount];
			// Column i comes from columnIds[i]; a column with no strings or no colors is skipped,
			// leaving null cells and 0 colors in that column for every row.
			for (int i = 0; i < columnCount && i < columnIds.length; i++) {
				int key = columnIds[i];// 列号
				if (key == 5) {
					key = 4;
				}
				String[] strings = gridData.getData(key);
				int[] color = gridData.getColors(key);
				if (strings == null || color == null)
					continue;
				for (int j = 0; j < rowCount; j++) {
					// Empty cells are shown as "--"; for example a blank value in column 2615 of
					// row 3 becomes "--" in cells[3][1].
					if("".equals(strings[j])){
						gridStrings[j][i]="--";
					}else{
					gridStrings[j][i] = strings[j];
					}
					colors[j][i] = color[j];
				}
			}
			SubscribeListAdapterInit model = new SubscribeListAdapterInit(this);
			model.keys = columnIds;
			model.rowCount = rowCount;
			model.columnCount = columnCount;
			// startIndex begins as the total count and is replaced by extra data 34056 only when
			// that field's type, masked by 28672, equals 8192; a type of 8192 passes, while 12288
			// masks to 12288 and fails, keeping the total.
			model.startIndex = size;
			model.cells = gridStrings;
			model.extras = colors;
			model.headers = columnTitles;
			int flags = gridData.getDataType(34056);
			if ((flags & 28672) == 8192) {
				Object columnNo = gridData.getExtraData(34056);
				if (columnNo != null) {
					model.startIndex = ((Integer) columnNo).intValue();
				} else {
					model.startIndex = 0;
				}
			}
// A start index of -1 or 0 posts the no-match toast, but the empty model is still installed below.
if(model.startIndex==-1||model.startIndex==0){  //如果该请求中数据量为0，弹出提示
	post(new ShowNoMatchToastTask(this));
}
			// endIndex is set the same way from 34055; refreshItems and onItemClick treat it as
			// the list position of the first loaded row.
			int flag = gridData.getDataType(34055);
			if ((flag & 28672) == 8192) {
				Object columnNo = gridData.getExtraData(34055);
				if (columnNo != null) {
					model.endIndex = ((Integer) columnNo).intValue();
				} else {
					model.endIndex = 0;
				}
			}

			// The new model goes to both the adapter and the model field before the refresh task
			// is posted on the handler.
			simpleListAdapter.setModel(model);

		if(searchEditText.getText().toString()==null||"".equals(searchEditText.getText().toString())){
			hasSearchText =false;
		}else{
			hasSearchText =true;
		}

				this.model = model;				

			handler.post(new RefreshListTask(this));
		} else if(data instanceof ErrorResponse){
			// Code 0 installs a model with no rows and keeps the reply's title and message in
			// statusTitle and statusMessage before the refresh and toast tasks are posted.
			ErrorResponse error = (ErrorResponse)data;
			if(error.getCode()==0){
				SubscribeListAdapterInit model = new SubscribeListAdapterInit(
						this);
				this.model.keys = null;
				model.rowCount = 0;
				model.startIndex = 0;
				model.cells = null;
				model.extras = null;
				model.startIndex = 0;
				model.endIndex = 0;
				model.headers = columnTitles;
				statusTitle = error.getTitle();
				statusMessage = error.getMessage();
				simpleListAdapter.setModel(model);
				this.model = model;				
				handler.post(new RefreshListTask2(this));
				post(new ShowFundNameToastTask(this));
			}
		}
	}
	/**
	 * Handles the company reply requested by the filter button, rebuilding companyList from
	 * scratch each time.
	 */
	@Override
	public void receiveData(BaseDecoder data, ListenerReceiver listener) {
		// 获取公司信息
		if(data instanceof GridDataPacket){
			GridDataPacket gridData = (GridDataPacket)data;
			int rowCount = gridData.getRowCount();  //数据行数
			int size = gridData.getTotalCount();  //总数据条数
			int columnCount = companyColumnIds.length;
			int[][] colors = new int[rowCount][columnCount];
			String[][] gridStrings = new String[rowCount][columnCount];
			// When a column is missing, its array stays all null, one slot per row, so entries
			// built from it carry null codes or names.
			String[] companyCodes= new String[rowCount];//公司代码
			String[] companyNames= new String[rowCount];//公司名称
			for (int i = 0; i < columnCount && i < companyColumnIds.length; i++) { //遍历
				int key = companyColumnIds[i];// 列号
				String[] values = gridData.getData(key);
				if(values==null){
					continue;
				}
				if(key==2623){
					companyCodes = values;  //公司代码所在列的信息
				}else if(key==2631){
					companyNames = values;	 //公司名称的信息								
				}
			}
			if(companyList==null){
				companyList = new ArrayList();
			}
				companyList.clear();    
			// With rows present the list starts with an "all companies" entry with an empty name,
			// then one entry per row; 3 rows give 4 entries, while 0 rows leave the list empty.
			if(rowCount>0){//如果数据总行数大于0
				//将所有公司加入到companyList中
				CompanyInfo2 companyInfo = new CompanyInfo2(this);   
				companyInfo.companyCode = "所有公司";
				companyInfo.companyName = "";
				companyList.add(companyInfo);
				for(int i=0;i<rowCount;i++){  //循环添加获取到的公司信息
					companyInfo = new CompanyInfo2(this);   
					companyInfo.companyCode = companyCodes[i];
					companyInfo.companyName = companyNames[i];
					companyList.add(companyInfo);
				}
			}
			// Set even when no company came back, so later filter presses show the no-product
			// toast instead of requesting again.
			companyLoaded = true;  //更新公司信息加载状态
			if(companyList.size()!=0&&companyList!=null){
				showComponyDialog();
			}else{
				post(new ShowNoProductToastTask2(this));
			}
		}	
	}

	/**
	 * Posts the company dialog task as long as companyList has been created, even if it is empty.
	 */
	public void showComponyDialog(){
		//判断公司信息是否加载完毕
		if (companyList != null) {
			post(new CompanyChoiceDialogTask2(this));
		}	
	}
	/**
	 * Closes the keypads, then ignores clicks outside the loaded window from endIndex to
	 * endIndex+rowCount or when the model kind is not 4444.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		resetInputs();
		if (model == null || position<model.endIndex || position>=model.endIndex+model.rowCount
				|| model.getKind() != 4444)//判断哪些情况下可以点击列表
			return;
		// Turns the list position into a row of the model: with endIndex 20 and rowCount 20,
		// position 25 is row 5, whose 2606 cell is sent in an UpdateAction(1, 2633).
		int cols = model.getEndIndex();
		if (cols > 0) {
			position -= cols;
		}	
			String fundcode = model.getCell(position, 2606);
		UpdateAction action = new UpdateAction(1,
				2633);
		action.setParam(new ValueSetter(0, fundcode));
		AppServiceFacade.registerCallback(action);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes both the custom keypads and the system keyboard before registering the exit
		// action.
		case R.id.btnFh:
			resetInputs();
			InputMethodManager inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),	InputMethodManager.HIDE_NOT_ALWAYS);
			ExitAction action = new ExitAction(1);
			AppServiceFacade.registerCallback(action);
			break;
		case R.id.btnSx:
			hideInputs();
			// The first press sends a CompanyRequest whose reply comes back to receiveData; later
			// presses reuse the cached list.
			if (!companyLoaded) { // 如果公司信息请求未完成，则去请求
				companyRequest = new CompanyRequest(this);
				companyRequest.setListener(this);
				companyRequest.request();
			} else {
				if(companyList==null||companyList.size()==0){
					post(new ShowNoProductToastTask(this));
					return;
				}
				showComponyDialog();
			}
			break;
			// Ignored when the box is empty; otherwise puts the text in ctrlvalue_0 and leaves the
			// other three values empty, whereas buildPageRequest fills the start row and row
			// count.
			case R.id.btn_Search:
				hideInputs();
				String search = searchEditText.getText().toString();
				if(search == null || "".equals(search))
					return;
				StringBuffer sb = new StringBuffer();
				sb.append("reqctrl=2027\n");
				sb.append("ctrlcount=4\n");
				sb.append("ctrlid_0=36676\n");
				sb.append("ctrlvalue_0=").append(search).append("\n");
				sb.append("ctrlid_1=36685\n");
				sb.append("ctrlvalue_1=").append("\n");
				sb.append("ctrlid_2=36694\n");
				sb.append("ctrlvalue_2=").append("\n");
				sb.append("ctrlid_3=36695\n");
				sb.append("ctrlvalue_3=");
				AppServiceFacade.sendRequestAuto(2604, 2036, getInstanceId(), sb.toString());
				break;
			case R.id.et:
				openInputForView(v);
				break;
			default:
				break;
			}
	}
	/**
	 * Gaining focus opens the keypad the same way a tap does; losing focus does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			openInputForView(v);
		}
	}

	/**
	 * Releases the instance id that getInstanceId obtained for this table from the pool.
	 */
	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void onForeground() {}

	@Override
	public void onBackground() {}

	@Override
	public void onActivity() {}

	@Override
	public void onPageFinishInflate() {}

	// 可见行超出已加载的数据范围时请求新的一页
	@Override
	protected void refreshItems() {
		if (model != null) {
			super.refreshItems();
			int firstPos = listview.getFirstVisiblePosition();
			int lastPos = listview.getLastVisiblePosition();
			int startRow = model.endIndex;
			// && binds tighter than ||, so rowCount > 0 guards only the second test; with endIndex
			// 20 and rowCount 40, a last visible position of 62 reaches 60 and sets mBusy before
			// requesting a new page.
			if (firstPos < startRow || lastPos >= model.rowCount + startRow && model.rowCount > 0) {
				mBusy = true;
				AppServiceFacade.sendRequestAuto(2604, 2036, getInstanceId(), buildPageRequest());
			}
		}
	}

	// ************实现接口方法************//
	@Override
	public void dataSetChanged() {
		AppServiceFacade.sendRequestAuto(2604,
				2036, getInstanceId(),buildPageRequest());
		if (simpleListAdapter != null)
			simpleListAdapter.notifyDataSetChanged();
	}

	/**
	 * Start row for the next page, 20 rows above the first visible one and never below 0: first
	 * visible 35 gives 15, and 10 gives 0.
	 */
	private int getPreHeight() {
		if (this.model != null && model.rowCount > 0) {
			int firstPos = listview.getFirstVisiblePosition();
			int preStep = Math.max((firstPos - 20), 0);
			return preStep;
		}
		return 0;
	}

	/**
	 * Gives 40 whenever the last visible position is not before the first, since the visible span
	 * plus 40 is then at least 40.
	 */
	private int getInterval() {
		if (this.model != null && model.rowCount > 0) {
			int lastPos = listview.getLastVisiblePosition();
			int firstPos = listview.getFirstVisiblePosition();
			return Math.min(40, lastPos - firstPos + 40);
		}
		return 40;
	}

	/**
	 * Builds the four control pairs of a page request: the third value is the start row and the
	 * fourth is the row count.
	 */
	private String buildPageRequest() {
		int preStep = getPreHeight();
		int interval = getInterval();
		StringBuilder sb = new StringBuilder();
		if(requestParams==null){//添加排序数据
			requestParams = "sortorder=0\n"
		         +"marketId=0\n"
				 +"sortid=34818";	
		}
		int rowIndex = preStep;
		SelectionState mPageSetting = ((HexinApplication)getContext().getApplicationContext()).getPageSettings();
		// As long as the application holds a saved setting whose rowIndex is not -1, that row
		// replaces preStep in every request built here.
		if(mPageSetting!=null&&mPageSetting.rowIndex!=-1){//还原savePageSetting中的数据
			rowIndex = mPageSetting.rowIndex;
		}
		sb.append("reqctrl=2027\n");
		sb.append("ctrlcount=4\n");
		sb.append("ctrlid_0=36676\n");
		sb.append("ctrlvalue_0=").append("").append("\n");
		sb.append("ctrlid_1=36685\n");
		sb.append("ctrlvalue_1=").append("").append("\n");
		sb.append("ctrlid_2=36694\n");
		sb.append("ctrlvalue_2=").append(rowIndex).append("\n");
		sb.append("ctrlid_3=36695\n");
		sb.append("ctrlvalue_3=").append(interval);
		return sb.toString();
	}

	/**
	 * Hides the first keypad found showing and returns true, so dispatchKeyEvent can consume the
	 * back key; returns false when none is showing.
	 */
	public boolean checkForSoftKeyBoards() {
		for (int i = 0; i < inputBindings.size(); i++) {
			CompanyItemHolder binding = (CompanyItemHolder) inputBindings.get(i);
			if (binding != null) {
				StockInputMethod item = binding.item;
				if (item != null) {
					if (item.isShowing()) {
						item.hideWindowInternal();
						return true;
					}
				}
			}
		}
		return false;
	}

	// ---------------获取实例ID-----------------
	public int getInstanceId() {	
		int id = -1;
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return id;
	}

	// -----------------键盘事件处理----------
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes an open keypad and consumes the event; only a back press with no
		// keypad showing reaches the parent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (checkForSoftKeyBoards())
				return true;// 关闭keyboard
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Set by receiveData and read by the filter button to choose between a new request and the
	 * cached list.
	 */
	private boolean companyLoaded = false;  //公司信息是否已请求完毕
	/**
	 * Keeps request from sending the first page more than once.
	 */
	private boolean requestSent =false;

	//下面是公司信息请求加监听
	private CompanyRequest companyRequest;

	@Override
	public void request() {
		// When the widget manager's retry flag is off, a login prompt is posted and a hidden
		// UpdateAction(0, 2602) is registered instead of loading data.
		if(!AppHolder.getFrame().getWidgetManager().isRetryEnabled()){
			sendOpeningRequest();
			return;
		}
		//判断是否已请求
		if(!requestSent){
		// The first page asks from row 0 for 20 rows, with empty search values.
		StringBuffer productRequest = new StringBuffer();
		productRequest.append("reqctrl=2027\n");
		productRequest.append("ctrlcount=4\n");
		productRequest.append("ctrlid_0=36676\n");
		productRequest.append("ctrlvalue_0=").append("\n");
		productRequest.append("ctrlid_1=36685\n");
		productRequest.append("ctrlvalue_1=").append("\n");
		productRequest.append("ctrlid_2=36694\n");
		productRequest.append("ctrlvalue_2=").append("0\n");
		productRequest.append("ctrlid_3=36695\n");
		productRequest.append("ctrlvalue_3=").append("20");
		AppServiceFacade.sendRequestTyped(2604,2036,getInstanceId(),productRequest.toString());
		requestSent = true;
		}
	}

	private void sendOpeningRequest(){
		post(new ShowLoginFirstTask(this));
		UpdateAction updateAction =new UpdateAction(0,2602);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);
	}


	/**
	 * Makes this table the listener of the given receiver, so company replies reach receiveData.
	 */
	public void addNetWorkClientTask(ListenerReceiver listener) {
		listener.setListener(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {

	}

	/**
	 * Saves the first visible row for buildPageRequest, but only when the list has items, so an
	 * empty list keeps any setting saved earlier.
	 */
	@Override
	public void savePageState() {
		SelectionState mPageSetting = new SelectionState();
		mPageSetting.rowIndex = listview.getFirstVisiblePosition();
		if(listview.getCount()>0){
			((HexinApplication)getContext().getApplicationContext()).setPageSettings(mPageSetting);
		}	
	}
}
