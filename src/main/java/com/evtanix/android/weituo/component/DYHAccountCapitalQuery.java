/*
 * Shows an account's capital query as a draggable table split by currency (RMB, USD, HKD). receive
 * copies a grid response into a string matrix with three extra rows and posts a
 * CapitalQueryRefresher with it. The static helpers at the end expose the private steps, so
 * setRows, doSplitByCurrency, buildGroupsOf, fillDisplayRowsOf and bindModelOf can be run from
 * outside, and they must run in that order. Splitting fills the three trailing total rows and the
 * per-currency index lists, and grouping appends each total row's index and shows the currency
 * buttons. Filling and binding turn one list into the model the adapter draws, and the currency
 * buttons rerun those last two steps for the chosen list.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AppServiceFacade;
import unnamed.ActionParam;
import unnamed.BaseDecoder;
import unnamed.CapitalQueryModel;
import unnamed.CapitalQueryRefresher;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.FrameParseException;
import unnamed.RequestHandler;
import unnamed.TableAdapter;
import unnamed.AppUtils;

public class DYHAccountCapitalQuery extends ColumnDragableTable implements View.OnClickListener, ComponentLifecycle, RequestHandler {
	
	/** 资金查询原始数据 */
	private String[][] rows;
	/** 资金查询显示的数据 */
	private String[][] displayRows;
	/** 币种当前选择 */
	private int selectedTab = -1;
	/** 原始数据的人民币项 */
	private List rmbIndexes = new ArrayList();
	/** 原始数据的美元项 */
	private List usdIndexes = new ArrayList();
	/** 原始数据的港币项 */
	private List hkdIndexes = new ArrayList();
	/** 回退按钮 */
	private Button backButton;
	/** 刷新按钮 */
	private Button refreshButton;
	/** 人民币按钮 */
	private Button currency0Button;
	/** 美元按钮 */
	private Button currency1Button;
	/** 港币按钮 */
	private Button currency2Button;
	/** 币种选择按钮集合 */
	private RelativeLayout currencyCollection;
	/** 列标题 */
	private String[] titles = null;
	/** 组件instanceId */
	private int instanceId = -1;
	/** 表格每个cell的状态 */
	private int[][] cellStates;
	/** 表头每列的状态 */
	private int[] sortStates;
	/** 币种数 */
	private int groupCount = 0;
	/** 按币种的情况保存数据 */
	private HashMap groupIndexes = new HashMap();
	/**
	 * static 初始化响应ID
	 */
	private static final int[] responseIds = {2908, 2173,2172, 2137,2138, 2116,2110,2112};
	/**
	 * 列id
	 */
	private static final int[] columnIdInit = {2908, 2116,2110,2112};

	public DYHAccountCapitalQuery(Context context) {
		super(context);
	}

	/**
	 * titles is loaded only in this constructor, and onFinishInflate reads titles.length, so the
	 * view has to be created through the (Context, AttributeSet) form that layout inflation uses.
	 */
	public DYHAccountCapitalQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		titles = context.getResources().getStringArray(R.array.dyh_zhzjcx_title);
	}
	
	public int OnNotifyProcess(String strAction) {
		return 0;
	}
	
	/**
	 * 请求数据
	 */
	@Override
	public void request() {
		// Asks for the capital grid under the pool id; the GridDataPacket answer arrives in
		// receive.
		AppServiceFacade.sendRequestTyped(2906, 20013, this.getInstanceid(), "");
	}

	/**
	 * 清除旧数据
	 */
	private void clearData() {
		if (rows != null && rows.length > 0) {
			rows = null;
		}
		// The index lists are cleared in place because groupIndexes holds these same list objects.
		groupIndexes.clear();
		rmbIndexes.clear();
		usdIndexes.clear();
		hkdIndexes.clear();
	}
	
	/**
	 * 原始数据分币种保存
	 */
	private void splitByCurrency() {
		if (rows == null || "".equals(rows)) {
			return;
		}
		// Three rows or fewer means there is no data row beside the three reserved total rows, so
		// nothing is split.
		if (rows.length <= 3) {
			return;
		}
		rmbIndexes.clear();
		usdIndexes.clear();
		hkdIndexes.clear();
		// Only rows before the three trailing total rows are scanned; e.g. with 8 rows, index is 5
		// and the RMB, USD and HKD totals go to rows 5, 6 and 7. Spaces are stripped from the
		// currency in column 2 before matching, and rows of any other currency go into no list.
		for (int i = 0, index = rows.length - 3; i < index; ++i) {
			String temp = AppUtils.replaceAllOccurrences(rows[i][2], " ", "");
			if (temp.equals("人民币")) {
				rmbIndexes.add(i);		// 原始数据的人民币项
				mergeRow(index, i);
			} else if (temp.equals("美元")) {
				usdIndexes.add(i);		// 原始数据的美元项
				mergeRow(index + 1, i);
			} else if (temp.equals("港币")) {
				hkdIndexes.add(i);		// 原始数据的港币项
				mergeRow(index + 2, i);
			} 
		}
	}
	
	/**
	 * 合并
	 * 		累加第5、6、7列的数值
	 * @param dest rows数组数据的合计那行
	 * @param src	rows数组数据的本币种每项的下标
	 */
	private void mergeRow(int dest, int src) {
		// 数值保留3位小数
		DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
		// An empty first cell marks a total row not yet written, so the first item's values are
		// copied as text; later items are parsed and added, e.g. 100.5 plus 20.25 gives 120.750.
		// Locale.US keeps the point as decimal separator so the sum parses again on the next
		// merge.
		if (rows[dest][0] == null || "".equals(rows[dest][0])) {
			rows[dest][7] = rows[src][7];
			rows[dest][6] = rows[src][6];
			rows[dest][5] = rows[src][5];
		} else {
			rows[dest][7] = df.format(Double.valueOf(rows[dest][7]).doubleValue() + Double.valueOf(rows[src][7]).doubleValue());
			rows[dest][6] = df.format(Double.valueOf(rows[dest][6]).doubleValue() + Double.valueOf(rows[src][6]).doubleValue());
			rows[dest][5] = df.format(Double.valueOf(rows[dest][5]).doubleValue() + Double.valueOf(rows[src][5]).doubleValue());
		}
		rows[dest][0] = "汇总";	// 合并项的第一列固定为汇总
	}
	
	/**
	 * 填充显示数据
	 * @param indexes 原始数据中本币种的项的下标集合
	 */
	private void fillDisplayRows(List indexes) {
		int count = indexes.size();
		// Display column 0 is the name and display columns 1 to 3 take raw columns 5 to 7, the
		// fields of columnIdInit's last three ids (2116, 2110, 2112), which sit at positions 5 to
		// 7 of responseIds.
		displayRows = new String[count][columnIdInit.length];
		cellStates = new int[count][columnIdInit.length];
		// 填充第一列
		for (int i = 0; i < count; ++i) {
			String str = rows[((Integer) indexes.get(i)).intValue()][0];
			// 第一列包含"("时，显示为 括号前的内容+换行+下标4的数据+空格+币种
			if (str != null && str.contains("(")) {
				// E.g. a name Fund(A) becomes Fund, a line break, column 4's value, two spaces and
				// the currency; total rows hold 汇总 and are left as they are.
				str = str.split("\\(")[0] + "\n" + rows[((Integer) indexes.get(i)).intValue()][4] + "  "
				+ rows[((Integer) indexes.get(i)).intValue()][2];
			}
			displayRows[i][0] = str;
			cellStates[i][0] = -1;
			// 填充从第二列到最后一列
			for (int j = 1; j < columnIdInit.length; ++j) {
				displayRows[i][j] = rows[((Integer) indexes.get(i)).intValue()][j + 4];
				cellStates[i][j] = -1;
			}
		}
	}

	/**
	 * 绑定model
	 */
	private void bindModel() {
		// cells and extras take the arrays just built by fillDisplayRows, so that call has to come
		// first.
		model.keys = columnIdInit;
		model.rowCount = displayRows.length;
		model.columnCount = (columnIdInit).length;
		model.cells = displayRows;						// 显示数据
		model.extras = cellStates;						// cell状态数据
		model.headers = titles;							// 列名数据
	}
	
	/**
	 * 不同币种保存对应原始数据的下标列表
	 */
	private void buildGroups() {
		// Must follow splitByCurrency: each non-empty list gets its total row index appended
		// (rows.length - 3, - 2, - 1) so the total shows as its last row, and is stored under key
		// 0, 1 or 2, the same index getCurrencyButton uses.
		groupCount = 0;
		if (rmbIndexes.size() > 0) {
			rmbIndexes.add(rows.length - 3);
			groupIndexes.put(0, rmbIndexes);
			++groupCount;
		}
		if (usdIndexes.size() > 0) {
			usdIndexes.add(rows.length - 2);
			groupIndexes.put(1, usdIndexes);
			++groupCount;
		}
		if (hkdIndexes.size() > 0) {
			hkdIndexes.add(rows.length - 1);
			groupIndexes.put(2, hkdIndexes);
			++groupCount;
		}
		
		// With one currency or none the button bar is hidden; otherwise the bar is shown along
		// with the button of each currency whose list is in groupIndexes.
		if (groupCount <= 1) {
			currencyCollection.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < 3; ++i) {
				currencyCollection.setVisibility(View.VISIBLE);
				if (groupIndexes.get(i) != null && ((List) groupIndexes.get(i)).size() > 0)
					getCurrencyButton(i).setVisibility(View.VISIBLE);
			}
		}
	}

	public int getInstanceid() {
		try {
			// Asks the pool for an id on each call and keeps it; if allocation throws, the
			// previous value, -1 at first, is returned.
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e1) {
			e1.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void parseRuntimeParam(ActionParam actionParam) {
		
	}

	@Override
	public void onRemove() {
		if (instanceId != -1) {
			InstanceIdPool.findClient(instanceId);
		}
		rmbIndexes = null;
		usdIndexes = null;
		hkdIndexes = null;
		rows = null;
		groupIndexes = null;
		simpleListAdapter = null;
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		// Going to the background drops the parsed rows and all currency lists.
		clearData();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (view == refreshButton) {
			// 重新获取数据
			clearData();
			// Uses the stored instanceId instead of allocating one, with the same request codes as
			// request.
			AppServiceFacade.sendRequestAuto(2906, 20013, instanceId, "");
		} else if (view == currency0Button) {
			// selectedTab records the shown currency; the table is rebuilt from that currency's
			// index list before the adapter gets the model.
			selectedTab = 0;
			fillDisplayRows(rmbIndexes);
			bindModel();
			simpleListAdapter.setModel(model);
			simpleListAdapter.notifyDataSetChanged();
		} else if (view == currency1Button) {
			selectedTab = 1;
			fillDisplayRows(usdIndexes);
			bindModel();
			simpleListAdapter.setModel(model);
			simpleListAdapter.notifyDataSetChanged();
		} else if (view == currency2Button) {
			selectedTab = 2;
			fillDisplayRows(hkdIndexes);
			bindModel();
			simpleListAdapter.setModel(model);
			simpleListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);
		currency0Button = (Button) findViewById(R.id.btnCurrency0);
		currency0Button.setOnClickListener(this);
		currency1Button = (Button) findViewById(R.id.btnCurrency1);
		currency1Button.setOnClickListener(this);
		currency2Button = (Button) findViewById(R.id.btnCurrency2);
		currency2Button.setOnClickListener(this);
		
		model = new CapitalQueryModel(this);
		simpleListAdapter = new TableAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		// One sort state of -1 per title; the header is set non-sortable.
		sortStates = new int[titles.length];
		for (int i = 0; i < titles.length; ++i) {
			sortStates[i] = -1;
		}
		header.setModel(model);
		header.setValues(titles, sortStates);
		listview.setListHeader(header);
		currencyCollection = (RelativeLayout) findViewById(R.id.currency_collection);
	}

	@Override
	public void onPageFinishInflate() {
		
	}
	
	@Override
	public void receive(BaseDecoder baseDecoder) {
		if (baseDecoder instanceof GridDataPacket) {
			// 每次请求完后，重新填充数据
			GridDataPacket pdgl = (GridDataPacket) baseDecoder;
			int mPicInt = 0;
			int rowCount = pdgl.getRowCount();
			// One column per responseIds entry; a column whose data or colours are missing stays
			// null in every row.
			int colCount = responseIds.length;
			String[][] strValues = new String[rowCount + 3][colCount];	// 新加3个空间，以便后面的合并数据存储
			for (int j = 0; j < colCount && j < responseIds.length; j++) {
				mPicInt = responseIds[j];
				String[] mStrValues = (String[]) pdgl.getData(mPicInt);
				int[] mUpValues = pdgl.getColors(mPicInt);
				if (mStrValues != null && mUpValues != null) {
					for (int i = 0; i < rowCount; i++) {
						strValues[i][j] = mStrValues[i];
					}
				}
			}
			
			// An empty response posts nothing, so the table keeps its previous contents.
			if (rowCount > 0) {
				handler.post(new CapitalQueryRefresher(this,
						strValues));
			}
		}
	}
	
	private Button getCurrencyButton(int index) {
		// Any index other than 1 or 2 maps to the RMB button.
		if (index == 1) {
			return currency1Button;
		} else if (index == 2) {
			return currency2Button;
		} else {
			return currency0Button;
		}
	}
	
	/**
	 * These static helpers give outside callers the private state and steps; they do no checks of
	 * their own.
	 */
	public static void doSplitByCurrency(DYHAccountCapitalQuery component) {
		component.splitByCurrency();
	}
	
	public static List getRmbIndexes(DYHAccountCapitalQuery component) {
		return component.rmbIndexes;
	}
	
	public static List getUsdIndexes(DYHAccountCapitalQuery component) {
		return component.usdIndexes;
	}
	
	public static List getHkdIndexes(DYHAccountCapitalQuery component) {
		return component.hkdIndexes;
	}

	public static void fillDisplayRowsOf(DYHAccountCapitalQuery component,
			List indexes) {
		component.fillDisplayRows(indexes);
		
	}

	public static void bindModelOf(DYHAccountCapitalQuery component) {
		component.bindModel();
	}
	
	public static String[] getTitles(DYHAccountCapitalQuery component) {
		return component.titles;
	}

	public static String[][] setRows(DYHAccountCapitalQuery component,
			String[][] strValues) {
		// Replaces rows and returns the same matrix; the index lists are not reset here.
		component.rows = strValues;
		return strValues;
	}

	public static void buildGroupsOf(DYHAccountCapitalQuery component) {
		component.buildGroups();
		
	}

	public static int[] getColumnIds() {
		return columnIdInit;
	}

	public static int getSelectedTab(DYHAccountCapitalQuery component) {
		return component.selectedTab;
	}
}
