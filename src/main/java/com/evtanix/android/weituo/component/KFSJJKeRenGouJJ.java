/*
 * KFSJJKeRenGouJJ is a scrolling table component. It sends a key=value parameter string through
 * AppServiceFacade.sendRequestTyped and turns each GridDataPacket reply in receive() into a
 * ListModel that the adapter and header display. A separate QueryRequest loads company names and
 * codes in receiveData(), and the filter button then shows them as a list. A single
 * StockInputMethod is bound to the search box through the bindings list and is shown, hidden or
 * dismissed as focus, clicks and lifecycle events arrive. init() must run, from onFinishInflate,
 * before any request, click or keyboard call, because it creates the model, the views and the
 * bindings. The static accessors at the end give code outside the class read and write access to
 * private fields.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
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
import unnamed.SearchTextWatcher;
import unnamed.ShowDialogTask3;
import unnamed.RefreshTask;
import unnamed.NotifyTask;
import unnamed.SortTask;
import unnamed.ReloadTask;
import unnamed.LoginTask;
import unnamed.FilterTask;
import unnamed.FocusTask;
import unnamed.EmptyTask;
import unnamed.ListModel;
import unnamed.KeRenGouOptionListener;
import unnamed.ItemHolder;
import unnamed.TextPair;
import unnamed.QueryRequest;
import unnamed.SelectionState;

public class KFSJJKeRenGouJJ extends ColumnDragableTable implements DataListener, PageStateSaver, View.OnClickListener, View.OnFocusChangeListener, ComponentLifecycle, RequestHandler {

	/**
	 * receive() reads these ids from each grid packet in this order, so the order sets the column
	 * order of the model cells and the length sets the column count.
	 */
	private final int[] columnIds = new int[] { 
		2607,
		2615,
		2606,
		2630,
		2634,
		2623 //公司名称
	};
	/**
	 * receiveData() matches these ids by value: 2623 fills the company names and 2631 fills the
	 * company codes.
	 */
	private final int[] receiveColumnIds = new int[] {
			2623, //公司名称
			2631 // 公司代码
		};
	/**
	 * Only the AttributeSet constructor fills this; init() sizes columnWidths from its length, and
	 * receive() uses it as the model headers.
	 */
	private String[] titleNames = null;

	private KeRenGouOptionListener headerAdapter;
	private int[] columnWidths;
	private boolean pendingInit = false;
	private String defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";
	/**
	 * sortKey and sortDirection are set only from the title and message of an ErrorResponse with
	 * code 0.
	 */
	private String sortKey;
	private String sortDirection;
	/**
	 * buildQueryParams sends rowKeys[selectedIndex] as ctrlvalue_1 only when the index is inside
	 * the array; otherwise that value is left empty.
	 */
	private String[] rowKeys;
	/**
	 * receiveData() fills this with TextPair entries. When there is at least one row, the first
	 * entry is the all-companies item with an empty code.
	 */
	private List companyList = null;
	private int selectedIndex = 0;
	private boolean pendingLoad = false;
	private boolean hasSearchText = false;
	private Button backButton;
	private Button sortButton;
	private LinearLayout searchLayout;
	private EditText searchEditText;

	private String[] sortFields;

	private QueryRequest dialogRequest;
	/**
	 * Once this is true, the filter button reuses companyList instead of sending a new company
	 * request, even when the list came back empty.
	 */
	private boolean companyLoaded = false;

	/**
	 * Each ItemHolder ties a view to its StockInputMethod and a position; initBindings leaves
	 * exactly one entry, for searchEditText at position 0.
	 */
	private ArrayList bindings;
	/**
	 * Makes request() send its initial query at most once per instance.
	 */
	private boolean requested = false;

	public KFSJJKeRenGouJJ(Context context) {
		super(context);
	}

	public KFSJJKeRenGouJJ(Context context, AttributeSet attrs) {
		super(context, attrs);

		titleNames = context.getResources().getStringArray(R.array.kfsjj_krgjj_list_title);
	}

	/**
	 * Walks the bindings, shows the keyboard for the holder whose view is v, and hides any other
	 * keyboard that is showing. It returns the position of the last binding it had to hide, or -1
	 * if none; with only the search binding, tapping the search box returns -1.
	 */
	private int showInputFor(View v) {
  	//找到需要隐藏的输入法
  	int k = -1;
		if ((bindings != null) && (bindings.size() > 0)) {
	  	for(int i=0; i<bindings.size(); i++) {
	  		ItemHolder mb = (ItemHolder) bindings.get(i);
	  		if (mb != null) {
	  			StockInputMethod im= mb.data;
	  			if (im != null) {
	  				if (mb.view == v) {
	  					
	  					//弹出当前输入法
	  					post(new FocusTask(this, v));
	  					
							showSoftKeyboard(im);
	
							// Below SDK level 14 the raw input type is reset to TYPE_NULL after
							// the custom keyboard opens. AutoCompleteTextView is tested first
							// because it is itself an EditText.
							int ver = android.os.Build.VERSION.SDK_INT;
							if( ver < 14 ) {//edit:android4.0也不能设置成InputType.TYPE_NULL
					  		if(v instanceof AutoCompleteTextView)
					  			((AutoCompleteTextView)v).setRawInputType(InputType.TYPE_NULL);
					  		else if(v instanceof EditText)
					  			((EditText)v).setRawInputType(InputType.TYPE_NULL);								
							}
	  				} else {
	  					//收起不是输入状态的输入法
	  					if (hideKeyboardIfShown(im)) {
	  						k = mb.position;
	  					}
	  				}
	  			}
	  		}
  		}
  	}
  	
		return k;
	}
	/**
	 * Returns early so a keyboard that is already open is not shown a second time.
	 */
	private void showSoftKeyboard(StockInputMethod inputMethod) {
		if (inputMethod.isShowing())
			return;

		inputMethod.showWindow(true, getContext());
	}

	public int OnNotifyProcess(String value) {
		return 0;
	}

	@Override
	protected void refreshItems() {
		if (model == null)
			return;

		super.refreshItems();

		int k = listview.getFirstVisiblePosition();
		int i = listview.getLastVisiblePosition();
		int j = model.endIndex;
		boolean flag = false;

		if ((k < j) || ((i >= j + model.rowCount) && model.rowCount > 0)) //如果有新的内容要显示
			flag = true;

		if (flag) {
			mBusy = true;
			
			AppServiceFacade.sendRequestTyped(2604, 2023, getInstanceId(), buildQueryParams());
		}

	}

	/**
	 * Registers this component as the listener, so replies from that receiver reach receiveData().
	 */
	public void addNetWorkClientTask(ListenerReceiver listenerReceiver) {
		listenerReceiver.setListener(this);
	}

	/**
	 * Hides the first keyboard found open and returns true, or returns false if none is open. It
	 * expects init() to have created bindings.
	 */
	public boolean checkForSoftKeyBoards() {
  	for(int i=0; i<bindings.size(); i++) {
  		ItemHolder mb = (ItemHolder) bindings.get(i);
  		if (mb != null) {
  			StockInputMethod im= mb.data;
  			if (im != null) {
  				if ( im.isShowing() ) {
  					im.hideWindowInternal();
  					return true;
  				}
  			}
  		}
  	}		
		
		return false;
	}

	/**
	 * The adapter is notified right away, before the reply to the re-sent query arrives.
	 */
	public void dataSetChanged() {
		AppServiceFacade.sendRequestTyped(2604, 2023, getInstanceId(), buildQueryParams());

		if (simpleListAdapter != null)
			simpleListAdapter.notifyDataSetChanged();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key that closed a keyboard is consumed, so back with a keyboard open only closes
		// the keyboard.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (checkForSoftKeyBoards()))
			return true;

		return super.dispatchKeyEvent(event);
	}

	/**
	 * The pool is asked for an id on every call, and -1 is returned if it throws. onRemove gives
	 * the id back.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public void init() {
		// The model is created first because the header is given it further down.
		model = new ListModel(this);

		if (pendingInit) {
		}
		
		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);
		
		sortButton = (Button) findViewById(R.id.btnSx);
		sortButton.setOnClickListener(this);
		
		searchLayout = (LinearLayout) findViewById(R.id.btn_Search);		
		searchLayout.setOnClickListener(this);
		
		searchEditText = (EditText) findViewById(R.id.et);
		// With TYPE_NULL the platform soft keyboard is not requested for this field; typing goes
		// through the StockInputMethod that initBindings attaches.
		searchEditText.setInputType( InputType.TYPE_NULL );
		searchEditText.setOnClickListener(this);
		searchEditText.setOnFocusChangeListener(this);
		
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));

		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		
		
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
		
		// Every column starts with width -1, one entry per title.
		columnWidths = new int[titleNames.length];
		for (int i = 0; i < titleNames.length; i++) {
			columnWidths[i] = -1;
		}
		
		header.setModel(model);
		header.setValues(this.titleNames, this.columnWidths);
		listview.setListHeader(header);
		
		headerAdapter = new KeRenGouOptionListener(this, 0);
		
		// This runs last because initBindings needs searchEditText to be found already.
		initBindings();
	}

	private void initBindings() {
		if (bindings == null) {
			bindings = new ArrayList();
		}	
		
		// Clearing first means repeated calls leave a single binding instead of adding duplicates.
		bindings.clear();

		StockInputMethod im;
		ItemHolder mb1;
		
		im = new StockInputMethod(getContext(),0);
		im.startInputFor(searchEditText);
		mb1 = new ItemHolder(this,null);
		mb1.view = searchEditText;
		mb1.data = im;
		mb1.position = 0;
		bindings.add(mb1);
	}	
	
	public void lock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
		dismissAllInputs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btnFh:
			dismissAllInputs();
			
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The platform input method is hidden as well as the custom keyboards before
			// ExitAction is registered.
			manager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			AppServiceFacade.registerCallback(new ExitAction(1));
			
			break;
		//筛选
		case R.id.btnSx:
			closeKeyboards();
			
			// On the first tap the company query is sent and its reply opens the dialog from
			// receiveData(). Later taps reuse companyList, and an empty list posts FilterTask
			// instead of the dialog.
			if (!companyLoaded) {
				dialogRequest = new QueryRequest(this);
				dialogRequest.setListener(this);
				dialogRequest.request();
			} else {
				if (companyList == null || companyList.size() == 0) {
					post(new FilterTask(this));
					return;
				}
				showComponyDialog();
			}
			
			break;
		//搜索框
		case R.id.et:
			showInputFor(v);
			break;
		//搜索按钮
		case R.id.btn_Search:
			closeKeyboards();
			
			String content = searchEditText.getText().toString();
			// Nothing is sent for an empty search box. ctrlvalue_0 carries the text, while the
			// company and window values are left empty; request() sends 0 and 20 for the window
			// instead. Example: text 110 gives the line ctrlvalue_0=110.
			if(content != null && !"".equals(content)){
				StringBuffer buffer = new StringBuffer();
				buffer.append("reqctrl=2027\n");
				buffer.append("ctrlcount=4\n");
				buffer.append("ctrlid_0=36676\n");
				buffer.append("ctrlvalue_0="+content+"\n");
				buffer.append("ctrlid_1=36685\n");
				buffer.append("ctrlvalue_1="+"\n");
				buffer.append("ctrlid_2=36694\n");
				buffer.append("ctrlvalue_2="+ "" +"\n");
				buffer.append("ctrlid_3=36695\n");
				buffer.append("ctrlvalue_3="+""+"");
				AppServiceFacade.sendRequestTyped(2604, 2023, getInstanceId(), buffer.toString());
			}
			
			break;

		}
		
	}

	/**
	 * 关闭键盘
	 */
	private void closeKeyboards() {
    // Unlike dismissAllInputs, this only hides each keyboard window and does not dismiss it.
    if ((bindings != null)&&(bindings.size()>0)){
			for(int i=0; i<bindings.size(); i++) {
				ItemHolder mb = (ItemHolder) bindings.get(i);
				if (mb != null) {
					StockInputMethod im= mb.data;
					if (im != null) {
						im.hideWindowInternal();
					}
				}
    		}
    }
	}
	

	public void onFinishInflate() {
		super.onFinishInflate();

		// init() runs only after inflation, so the findViewById calls can find the child views.
		init();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing here; keyboards are hidden by other handlers.
		if (hasFocus) {
			showInputFor(v);
		}
	}

	public void onForeground() {
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Taps outside the loaded window, or on a model whose kind is not 4444, are ignored. The
		// list position becomes a model row by subtracting endIndex when it is positive. Example:
		// endIndex 20 and position 25 give row 5, whose 2606 cell is passed as value 0 of
		// UpdateAction(1, 2632).
		dismissAllInputs();
		if (model == null)
			return;

		if (position < model.endIndex)
			return;

		if (position >= model.endIndex + model.rowCount)
			return;

		if (model.getKind() != 4444)
			return;
		
		int p = model.getEndIndex();
		int i = p > 0 ? position - p : position;
		String currentPage = model.getCell(i, 2606);
		
		UpdateAction action = new UpdateAction(1, 2632);
		action.setParam(new ValueSetter(0, currentPage));
		AppServiceFacade.registerCallback(action);
	}

	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * Drops the model and adapter references and releases the instance id. After this, the
	 * model-dependent paths return early.
	 */
	public void onRemove() {
		if (model != null) {
			model = null;
		}
		if (this.simpleListAdapter != null) {
			this.simpleListAdapter = null;
		}
		// 释放当前组件占用的instance id
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {
	}

	public void receive(BaseDecoder decoder) {
		if (decoder == null)
			return;
		
		// For a grid reply, each column's values and colors are copied into row-major arrays, and
		// empty strings are shown as "--". A column with no data leaves its cells null and its
		// colors 0.
		if ((decoder instanceof GridDataPacket) && columnIds != null) {
			
			
			
			final int col = columnIds.length;
			GridDataPacket packet = (GridDataPacket) decoder;
			final int row = packet.getRowCount();
			final int rowCount = packet.getTotalCount();
			final int[][] keywords = new int[row][col];
			final String[][] valuestr = new String[row][col];

			for (int i = 0; i < col && i < columnIds.length; i++) {
				int attrId = columnIds[i];
				
				if (attrId == 5) {
					attrId = 4;
				}
				
				final String[] values = packet.getData(attrId);
				final int[] keys = packet.getColors(attrId);
				if (values == null || keys == null)
					continue;

				for (int j = 0; j < row; j++) {
					if ("".equals(values[j])) {
						valuestr[j][i] = "--";
					} else {
						valuestr[j][i] = values[j];
					}
					keywords[j][i] = keys[j];
				}
			}
			
			final ListModel listModel = new ListModel(this);
			listModel.keys = columnIds;
			listModel.rowCount = row;
			listModel.columnCount = col;
			// startIndex starts as the total count, and the extra value 34056 overrides it when
			// present.
			listModel.startIndex = rowCount;
			listModel.cells = valuestr;
			listModel.extras = keywords;
			listModel.headers = titleNames;
			// The extra is read as an Integer only when its type bits under mask 0x7000 equal
			// 0x2000; a null extra gives 0.
			if ((packet.getDataType(34056) & 0x7000) == 8192) {
				Object obj = packet.getExtraData(34056);
				listModel.startIndex = obj != null ? ((Integer) obj).intValue() : 0;
			}

			// A start index of -1 or 0 posts RefreshTask.
			if ((listModel.startIndex == -1 || listModel.startIndex == 0)) {
				post(new RefreshTask(this));
			}
			
			if ((packet.getDataType(34055) & 0x7000) == 8192) {
				Object obj = packet.getExtraData(34055);
				// endIndex becomes the first loaded list position that refreshItems and
				// onItemClick test against.
				listModel.endIndex = obj != null ? ((Integer) obj).intValue() : 0;
			}

			simpleListAdapter.setModel(listModel);
			// hasSearchText records whether the search box held text when this reply arrived.
			String content = searchEditText.getText().toString();
			if(content != null && !"".equals(content)){
				hasSearchText = true;
			}else{
				hasSearchText = false;
			}
			
			model = listModel;
			handler.post(new NotifyTask(this));
		} else {
			// Of the error responses, only code 0 is handled; any other code leaves the current
			// model in place.
			if (decoder instanceof ErrorResponse) {
				ErrorResponse errorResponse = (ErrorResponse) decoder;
				if (errorResponse.getCode() == 0) {
					// An empty model with the same headers replaces the table. SortTask is run
					// through the handler and ReloadTask is posted on the view.
					ListModel emptyModel = new ListModel(this);
					emptyModel.keys = null;
					emptyModel.rowCount = 0;
					emptyModel.startIndex = 0;
					emptyModel.cells = null;
					emptyModel.extras = null;
					emptyModel.startIndex = 0;
					emptyModel.endIndex = 0;
					emptyModel.headers = titleNames;
					sortKey = errorResponse.getTitle();
					sortDirection = errorResponse.getMessage();
					simpleListAdapter.setModel(emptyModel);
					model = emptyModel;
					handler.post(new SortTask(this));
					post(new ReloadTask(this));
				}
			}
		}
	}

	@Override
	public void receiveData(BaseDecoder baseDecoder, ListenerReceiver lr) {
		if (baseDecoder instanceof GridDataPacket) {
			int col = receiveColumnIds.length;
			GridDataPacket packet = (GridDataPacket) baseDecoder;
			int row = packet.getRowCount();
			packet.getTotalCount();

			final int[][] keywords = new int[row][col];
			final String[][] valuestr = new String[row][col];

			String[] companyNameStr = new String[row];
			String[] companyCodeStr = new String[row];
			for (int i = 0; i < col && i < receiveColumnIds.length; i++) {
				final int attrId = receiveColumnIds[i];

				String[] values = packet.getData(attrId);
				if (values == null) {
					continue;
				}
				if (attrId == 2623) {
					companyNameStr = values;
				} else if (attrId == 2631) {
					companyCodeStr = values;
				}
			}
			
			if(companyList == null) {
				companyList = new ArrayList();
			} 
			
			companyList.clear();
	
			if (row > 0) {
				TextPair allCompanies = new TextPair(this);
				allCompanies.name = "所有公司";
				allCompanies.code = "";
				companyList.add(allCompanies);
	
				for (int n = 0; n < row; n++) {
					TextPair t = new TextPair(this);
					t.name = companyNameStr[n];
					t.code = companyCodeStr[n];
					companyList.add(t);
				}	
			}
			
			// The flag is set even for an empty reply; in that case EmptyTask is posted instead of
			// the dialog.
			this.companyLoaded = true;
			if(this.companyList.size() == 0 || companyList == null) {
				post(new EmptyTask(this));
			} else {
				showComponyDialog();
			}
		}
	}
	
	/**
	 * The dialog is posted rather than shown directly, and only when a list exists.
	 */
	public void showComponyDialog() {
		if (companyList != null) {
			post(new ShowDialogTask3(this));
		}
	}

	@Override
	public void request() {
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			sendLoginRequest();
		} else {
			
			if (!requested) {
				StringBuffer buffer = new StringBuffer("reqctrl=2027\n");
				buffer.append("ctrlcount=4\n");
				buffer.append("ctrlid_0=36676\n");
				buffer.append("ctrlvalue_0=\n");
				buffer.append("ctrlid_1=36685\n");
				buffer.append("ctrlvalue_1=");
				buffer.append("\n");
				buffer.append("ctrlid_2=36694\n");
				buffer.append("ctrlvalue_2=").append(0).append("\n");
				buffer.append("ctrlid_3=36695\n");
				buffer.append("ctrlvalue_3=").append(20);
			
				AppServiceFacade.sendRequestTyped(2604, 2023, getInstanceId(), buffer.toString());
				requested = true;
			}
		}
	}
	
	/**
	 * Posts LoginTask and registers a hidden UpdateAction(0, 2602).
	 */
	private void sendLoginRequest() {

		post(new LoginTask(this));
		
	    UpdateAction loginAction = new UpdateAction(0, 2602);
	    loginAction.setVisible ( false );
		AppServiceFacade.registerCallback(loginAction);
		
	}

	/**
	 * The first visible position is stored in the application only when the list has rows;
	 * buildQueryParams later uses it as the window start.
	 */
	public void savePageState() {
		SelectionState s = new SelectionState();
		s.rowIndex = listview.getFirstVisiblePosition();
		if (listview.getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext())
					.setPageSettings(s);
		}
	}

	public void unlock() {
	}
	
	/**
	 * Builds the window request. The start k and the count i default to 0 and 40. With data
	 * loaded, k is the first visible position minus 20, floored at 0, and i is min(visible span +
	 * 40, 40), which stays 40 while the last visible position is not before the first. Example:
	 * first 50 and last 60 give k 30 and i 40. A saved rowIndex other than -1 overrides k.
	 */
	private String buildQueryParams() {

		StringBuilder builder = new StringBuilder();
		int k = 0;
		int i = 40;
		if ((model != null) && (model.rowCount > 0)) {
			int j = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();

			k = Math.max(j - 20, 0);
			i = Math.min(last - j + 40, 40);
		}
		if (defaultParams == null)
			defaultParams = "sortorder=0\nmarketId=0\nsortid=34818";

		HexinApplication application = (HexinApplication) getContext().getApplicationContext();
		SelectionState pageState = application.getPageSettings();
		if ((pageState != null) && (pageState.rowIndex != -1))
			k = pageState.rowIndex;

		builder.append("reqctrl=2027").append("\nctrlcount=4").append(
				"\nctrlid_0=36676").append("\nctrlvalue_0=" + "").append(
				"\nctrlid_1=36685").append("\nctrlvalue_1=");

		if ((rowKeys != null) && (rowKeys.length > selectedIndex)) {
			builder.append(rowKeys[selectedIndex]);
		}

		builder.append("\nctrlid_2=36694").append("\nctrlvalue_2=").append(k).append(
				"\nctrlid_3=36695").append("\nctrlvalue_3=").append(i);

		return builder.toString();
	}
	
	/**
	 * Both hides and dismisses each keyboard; it is used on back, background and item taps.
	 */
	private void dismissAllInputs() {
		if ((bindings != null)&&(bindings.size()>0))
    	for(int i=0; i<bindings.size(); i++) {
    		ItemHolder mb = (ItemHolder) bindings.get(i);
    		if (mb != null) {
    			StockInputMethod im= mb.data;
    			if (im != null) {
    				im.hideWindowInternal();
    				im.dismissWindow();
    			}
    		}
    	}
	}	
	
	/**
	 * Reports whether a keyboard was actually open, so showInputFor can record which binding it
	 * closed.
	 */
	private boolean hideKeyboardIfShown(StockInputMethod im) {
			if (im.isShowing()) {
				im.hideWindowInternal();
				return true;
			}
			
			return false;
	}

	/**
	 * The static accessors below read or write private fields of the given instance, and each
	 * setter returns the value it assigned.
	 */
	public static void closeAllKeyboards(KFSJJKeRenGouJJ self) {
		self.closeKeyboards();
	}

	public static int[] getColumnIds(KFSJJKeRenGouJJ self) {
		return self.columnIds;
	}

	public static String[] getTitleNames(KFSJJKeRenGouJJ self) {
		return self.titleNames;
	}

	public static List getCompanyList(KFSJJKeRenGouJJ self) {
		return self.companyList;
	}

	public static boolean getHasSearchText(KFSJJKeRenGouJJ self) {
		return self.hasSearchText;
	}

	public static boolean setHasSearchText(KFSJJKeRenGouJJ self, boolean value) {
		self.hasSearchText = value;
		return value;
	}

	public static boolean getPendingLoad(KFSJJKeRenGouJJ self) {
		return self.pendingLoad;
	}

	public static boolean setPendingLoad(KFSJJKeRenGouJJ self, boolean value) {
		self.pendingLoad = value;
		return value;
	}

	public static KeRenGouOptionListener getHeaderAdapter(KFSJJKeRenGouJJ self) {
		return self.headerAdapter;
	}

	public static String[] getRowKeys(KFSJJKeRenGouJJ self) {
		return self.rowKeys;
	}

	public static String[] setRowKeys(KFSJJKeRenGouJJ self, String[] value) {
		self.rowKeys = value;
		return value;
	}

	public static String[] getSortFields(KFSJJKeRenGouJJ self) {
		return self.sortFields;
	}

	public static String[] setSortFields(KFSJJKeRenGouJJ self, String[] value) {
		self.sortFields = value;
		return value;
	}

	public static int getSelectedIndex(KFSJJKeRenGouJJ self) {
		return self.selectedIndex;
	}

	public static int setSelectedIndex(KFSJJKeRenGouJJ self, int value) {
		self.selectedIndex = value;
		return value;
	}

	public static EditText getSearchEditText(KFSJJKeRenGouJJ self) {
		return self.searchEditText;
	}

	public static String getSortKey(KFSJJKeRenGouJJ self) {
		return self.sortKey;
	}
}
