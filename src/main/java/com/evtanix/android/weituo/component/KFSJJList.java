/*
 * A RelativeLayout that shows one of four fund tables in a single ListView: redeemable holdings,
 * dividends, application history or a default list. Each set...DataModel call stores its list,
 * builds a fresh adapter around this view and attaches it, so the most recent call decides what
 * the list shows. The static get...Data and apply...Row helpers let outside code read the stored
 * lists and bind row views through the private binders. setTableStyle rebuilds the header row from
 * semicolon-separated titles. Item clicks and network responses both go to every registered
 * ProcessNotifier, and the list and header views are only available after inflation.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ConfirmDialogTask2;
import unnamed.DividendListAdapter;
import unnamed.FrameParseException;
import unnamed.FundInfo;
import unnamed.FundRecord;
import unnamed.InstanceIdPool;
import unnamed.ProcessNotifier;
import unnamed.ProductListAdapter;
import unnamed.QueryParams;
import unnamed.RepurchaseItem;
import unnamed.RepurchaseListAdapter;
import unnamed.RepurchaseRecordAdapter;
import unnamed.RequestHandler;
import unnamed.TableColumnConfig;

public class KFSJJList extends RelativeLayout implements AdapterView.OnItemClickListener,
		ComponentLifecycle, RequestHandler {
	/**
	 * Table-type codes accepted by setTableStyle; any other value leaves the column titles
	 * unchanged.
	 */
	public static final int KFSJJ = 1000;// 开放式基金
	public static final int RZRQ = 2000;// 融资融券
	private ListView listView;
	/**
	 * Written by both setPageType and setTableStyle; in setTableStyle, values 5 and 6 shrink the
	 * header text.
	 */
	private int pageType = 0;
	private RepurchaseListAdapter defaultModel;
	private ProductListAdapter redemptionModel;// 可赎回产品
	/**
	 * Read by getDetailText on every item click, whichever adapter is currently attached.
	 */
	private List redemptionData;
	private DividendListAdapter dividendModel; // 分红信息
	private List dividendData;
	private RepurchaseRecordAdapter historyModel; // 申请历史
	private List historyData;
	private LinearLayout headerLayout;
	private String columnTitles;
	private List defaultData;

	private String dateTime;
	private String selectedInfo;

	/**
	 * Created lazily on the first add and null until then, which is why both fan-out loops check
	 * for null.
	 */
	private ArrayList itemClickListeners;

	private boolean isReceiveDataSuccess;

	public KFSJJList(Context context) {
		super(context);
	}

	public KFSJJList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews() {
		// Both lookups return null if the inflated layout lacks these ids; the set...DataModel
		// methods check listView, but setTableStyle uses headerLayout directly.
		listView = (ListView) this.findViewById(R.id.repurchaselist);
		headerLayout = (LinearLayout) this.findViewById(R.id.header);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// Runs once the XML children are attached, so the views are found before any data or
		// header is set.
		this.initViews();
		super.onFinishInflate();
	}

	/**
	 * Refreshes every adapter created so far, not only the attached one; the null checks skip
	 * tables that were never set.
	 */
	public void notifyDataModel() {
		if (redemptionModel != null)
			redemptionModel.notifyDataSetChanged();
		if (dividendModel != null)
			dividendModel.notifyDataSetChanged();
		if (historyModel != null)
			historyModel.notifyDataSetChanged();
		if (defaultModel != null)
			defaultModel.notifyDataSetChanged();
	}

	public int OnNotifyProcess(String fundCode) {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The detail text is stored before the listeners run; listeners receive only the position.
		selectedInfo = getDetailText(position);
		if (this.itemClickListeners != null && itemClickListeners.size() > 0) {
			Iterator it = itemClickListeners.iterator();
			while (it.hasNext()) {
				ProcessNotifier entry = (ProcessNotifier) it.next();
				entry.notifySelectStock(position);
			}
		}
	}

	/**
	 * 可赎回产品的详情文本
	 */
	private String getDetailText(int position) {
		// Stays null when no redemption data is set or when the lookup throws, for example
		// position 3 in a two-item list, because the exception is swallowed.
		String sensitiveContent = null;
		try {
			if (redemptionData != null) {
				FundInfo rds = (FundInfo) redemptionData
						.get(position);
				StringBuilder stringBuilder = new StringBuilder();

				stringBuilder.append("1.基金代码:  ").append(rds.getFundName());
				stringBuilder.append("\n2.基金名称:  ").append(rds.getFundCode());

				stringBuilder.append("\n3.当前份额:  ").append(rds.getPrice());
				stringBuilder.append("\n4.可用份额:  ").append(rds.getAmount());

				stringBuilder.append("\n5.基金净值  ").append(rds.getAvailable());
				stringBuilder.append("\n6.参考成本:  ").append(rds.getProfit());
				sensitiveContent = stringBuilder.toString();
			}
		} catch (Exception e) {

		}
		return sensitiveContent;
	}

	/**
	 * Both branches return the field as it stands, so this is null until setDateTime is called.
	 */
	public String getDateTime() {
		if (dateTime != null) {
			return dateTime;
		} else {
			return null;
		}
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * 设置数据源
	 * 
	 * @param datas
	 *            FundInfo列表
	 */
	public void setShuHuiDataModel(List datas) {
		this.redemptionData = datas;
		// Each call replaces the adapter and drops the old one; the list itself is handed out
		// through getRedemptionData.
		redemptionModel = new ProductListAdapter(this, null);
		// Before inflation listView is null, so the adapter is built but not attached until a
		// later call.
		if (listView != null) {
			listView.setAdapter(redemptionModel);
			listView.setOnItemClickListener(this);
		}
	}

	/**
	 * Static forwarders so code outside the class can bind a row view with this instance's private
	 * binders.
	 */
	public static void applyStyledRow(KFSJJList list, View view,
			RepurchaseItem data) {
		list.bindStyledRow(view, data);
	}

	public static void applyPlainRow(KFSJJList list, View view,
			FundRecord data) {
		list.bindPlainRow(view, data);
	}

	public static void applyProfitRow(KFSJJList list, View view,
			FundInfo data) {
		list.bindProfitRow(view, data);
	}

	public static void applySimpleRow(KFSJJList list, View view,
			QueryParams data) {
		list.bindSimpleRow(view, data);
	}

	private void bindProfitRow(View convertView, FundInfo fund) {
		int color;
		// Colour follows the sign of getDate: "1.5" gives red, "-0.2" green, and "0" white. Text
		// that is null or not a number throws, is caught and falls back to white.
		try {
			if (Double.parseDouble(fund.getDate()) > 0)
				color = Color.RED;
			else if (Double.parseDouble(fund.getDate()) < 0)
				color = Color.GREEN;
			else
				color = Color.WHITE;
		} catch (Exception e) {
			e.printStackTrace();
			color = Color.WHITE;
		}
		TextView view = (TextView) convertView.findViewById(R.id.result0);
		// Each of the eight cells is written only when its field is non-empty, so a recycled
		// convertView keeps its previous text and colour in a skipped cell.
		if (fund.getFundCode() != null && !fund.getFundCode().equals("")) {
			view.setText(fund.getFundCode());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result1);
		if (fund.getFundName() != null && !fund.getFundName().equals("")) {
			view.setText(fund.getFundName());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result2);
		if (fund.getPrice() != null && !fund.getPrice().equals("")) {
			view.setText(fund.getPrice());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result3);
		if (fund.getAmount() != null && !fund.getAmount().equals("")) {
			view.setText(fund.getAmount());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result4);
		if (fund.getAvailable() != null && !fund.getAvailable().equals("")) {
			view.setText(fund.getAvailable());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result5);
		if (fund.getProfit() != null && !fund.getProfit().equals("")) {
			view.setText(fund.getProfit());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result6);
		if (fund.getCost() != null && !fund.getCost().equals("")) {
			view.setText(fund.getCost());
			view.setTextColor(color);
		}
		view = (TextView) convertView.findViewById(R.id.result7);
		if (fund.getDate() != null && !fund.getDate().equals("")) {
			view.setText(fund.getDate());
			view.setTextColor(color);
		}
	}

	/**
	 * Maps eight QueryParams fields to result0 through result7 in order, without changing text
	 * colour; empty fields leave the cell untouched.
	 */
	private void bindSimpleRow(View convertView, QueryParams history) {
		TextView view = (TextView) convertView.findViewById(R.id.result0);
		if (history.getStartDate() != null
				&& !history.getStartDate().equals("")) {
			view.setText(history.getStartDate());
		}
		view = (TextView) convertView.findViewById(R.id.result1);
		if (history.getEndDate() != null && !history.getEndDate().equals("")) {
			view.setText(history.getEndDate());
		}
		view = (TextView) convertView.findViewById(R.id.result2);
		if (history.getFundCode() != null && !history.getFundCode().equals("")) {
			view.setText(history.getFundCode());
		}
		view = (TextView) convertView.findViewById(R.id.result3);
		if (history.getAmount() != null && !history.getAmount().equals("")) {
			view.setText(history.getAmount());
		}
		view = (TextView) convertView.findViewById(R.id.result4);
		if (history.getStatus() != null && !history.getStatus().equals("")) {
			view.setText(history.getStatus());
		}
		view = (TextView) convertView.findViewById(R.id.result5);
		if (history.getOrderNo() != null && !history.getOrderNo().equals("")) {
			view.setText(history.getOrderNo());
		}
		view = (TextView) convertView.findViewById(R.id.result6);
		if (history.getChannel() != null && !history.getChannel().equals("")) {
			view.setText(history.getChannel());
		}
		view = (TextView) convertView.findViewById(R.id.result7);
		if (history.getRemark() != null && !history.getRemark().equals("")) {
			view.setText(history.getRemark());
		}
	}

	/**
	 * Each cell takes its text and its paired colour from the RepurchaseItem. The colour is
	 * applied only when the text is present.
	 */
	private void bindStyledRow(View convertView, RepurchaseItem data) {
		TextView view = (TextView) convertView.findViewById(R.id.result0);
		if (data.text0 != null && !data.text0.equals("")) {
			view.setText(data.text0);
			view.setTextColor(data.color0);
		}
		view = (TextView) convertView.findViewById(R.id.result1);
		if (data.text1 != null && !data.text1.equals("")) {
			view.setText(data.text1);
			view.setTextColor(data.color1);
		}
		view = (TextView) convertView.findViewById(R.id.result2);
		if (data.text2 != null && !data.text2.equals("")) {
			view.setText(data.text2);
			view.setTextColor(data.color2);
		}
		view = (TextView) convertView.findViewById(R.id.result3);

		if (data.text3 != null && !data.text3.equals("")) {
			view.setText(data.text3);
			view.setTextColor(data.color3);
		}
		view = (TextView) convertView.findViewById(R.id.result4);
		if (data.text4 != null && !data.text4.equals("")) {
			view.setText(data.text4);
			view.setTextColor(data.color4);
		}
		view = (TextView) convertView.findViewById(R.id.result5);
		if (data.text5 != null && !data.text5.equals("")) {
			view.setText(data.text5);
			view.setTextColor(data.color5);
		}
		view = (TextView) convertView.findViewById(R.id.result6);
		if (data.text6 != null && !data.text6.equals("")) {
			view.setText(data.text6);
			view.setTextColor(data.color6);
		}
		view = (TextView) convertView.findViewById(R.id.result7);
		if (data.text7 != null && !data.text7.equals("")) {
			view.setText(data.text7);
			view.setTextColor(data.color7);
		}
	}

	/**
	 * Fills only the first four cells; any later result views in the row are left as they were.
	 */
	private void bindPlainRow(View convertView, FundRecord data) {
		TextView view = (TextView) convertView.findViewById(R.id.result0);
		if (data.getPrice() != null && !data.getPrice().equals("")) {
			view.setText(data.getPrice());
		}
		view = (TextView) convertView.findViewById(R.id.result1);
		if (data.getQuantity() != null && !data.getQuantity().equals("")) {
			view.setText(data.getQuantity());
		}
		view = (TextView) convertView.findViewById(R.id.result2);
		if (data.getCode() != null && !data.getCode().equals("")) {
			view.setText(data.getCode());
		}
		view = (TextView) convertView.findViewById(R.id.result3);
		if (data.getName() != null && !data.getName().equals("")) {
			view.setText(data.getName());
		}
	}

	public void setDefaultDataModel(List redemptionData) {
		// Only the default list and adapter are replaced; lists stored by the other setters stay
		// in their fields.
		this.defaultData = redemptionData;
		defaultModel = new RepurchaseListAdapter(this, null);
		if (listView != null) {
			listView.setAdapter(defaultModel);
			listView.setOnItemClickListener(this);
		}
	}

	public void setDefaultDataModel(List redemptionData, boolean isSettingFund) {
		this.defaultData = redemptionData;
		defaultModel = new RepurchaseListAdapter(this, null);
		// The enabled flag is set on the new adapter before it is attached, so the first layout
		// already reflects it.
		defaultModel.setEnabled(isSettingFund);
		if (listView != null) {
			listView.setAdapter(defaultModel);
			listView.setOnItemClickListener(this);
		}
	}

	public void setFenHongDataModel(List redemptionData) {
		// The dividend list is stored under dividendData, despite the parameter name.
		this.dividendData = redemptionData;
		dividendModel = new DividendListAdapter(this, null);
		if (listView != null) {
			listView.setAdapter(dividendModel);
			listView.setOnItemClickListener(this);
		}
	}

	public void setLiShiDataModel(List data) {
		this.historyData = data;
		historyModel = new RepurchaseRecordAdapter(this, null);
		if (listView != null) {
			listView.setAdapter(historyModel);
			listView.setOnItemClickListener(this);
		}
	}// setLiShiDataModel(List data)

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	/**
	 * Static accessors that return the stored list itself, or null if its setter was never called.
	 */
	public static List getDefaultData(KFSJJList list) {
		return list.defaultData;
	}

	public static List getDividendData(KFSJJList list) {
		return list.dividendData;
	}

	public static List getRedemptionData(KFSJJList list) {
		return list.redemptionData;
	}

	public static List getHistoryData(KFSJJList list) {
		return list.historyData;
	}

	/**
	 * 按表格类型和页面类型设置表头，列名之间用分号隔开
	 * 
	 * @param tableType
	 *            KFSJJ或RZRQ
	 * @param pageType
	 *            页面类型
	 */
	public void setTableStyle(int tableType, int pageType) {
		// 设置表头列名
		if (KFSJJ == tableType) {
			// Fund titles are indexed by pageType - 1 and stock titles by pageType itself. For
			// example, pageType 3 reads fundColumns[2] but stockColumns[3].
			this.columnTitles = TableColumnConfig.fundColumns[pageType - 1];
		} else if (RZRQ == tableType) {
			this.columnTitles = TableColumnConfig.stockColumns[pageType];
		}

		this.pageType = pageType;
		// A title string "A;B;C" yields three header cells. columnTitles must be non-null here, so
		// the first call needs a valid tableType.
		String[] columnTitleArray = columnTitles.split(";");
		// Clearing first makes repeated calls replace the header rather than append to it.
		headerLayout.removeAllViews();
		for (int i = 0; i < columnTitleArray.length; i++) {
			TextView textView = new TextView(this.getContext());
			if (pageType == 5 || pageType == 6) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			textView.setText(columnTitleArray[i]);
			// Every cell gets weight 1, so the header columns share the width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.gravity = Gravity.LEFT;
			textView.setLayoutParams(params);
			headerLayout.addView(textView);
		}
	}

	/**
	 * Duplicates are not checked; a listener added twice is notified twice, and each remove call
	 * takes out one occurrence.
	 */
	public void addItemClickStockSelectListner(ProcessNotifier entry) {
		if (itemClickListeners == null) {
			itemClickListeners = new ArrayList();
		}
		itemClickListeners.add(entry);
	}

	public void removeItemClickStockSelectListner(ProcessNotifier entry) {
		if (itemClickListeners != null) {
			itemClickListeners.remove(entry);
		}
	}

	public static ArrayList getItemClickListeners(KFSJJList list) {
		return list.itemClickListeners;
	}

	@Override
	public void request() {
	}

	/**
	 * Asks InstanceIdPool for an id for this instance, returning -1 when allocation throws.
	 */
	private int getLayoutType() {
		int layoutType = -1;
		try {
			layoutType = InstanceIdPool.allocateId(this);
		} catch (FrameParseException ex) {
			ex.printStackTrace();
		}
		return layoutType;
	}

	@Override
	public void receive(BaseDecoder decoder) {
		// The decoder is not read here; each listener's requestHelp gets it unchanged.
		if (itemClickListeners != null && itemClickListeners.size() > 0) {
			Iterator it = itemClickListeners.iterator();
			while (it.hasNext()) {
				ProcessNotifier entry = (ProcessNotifier) it.next();
				entry.requestHelp(decoder);
			}
		}
	}

	public boolean isReceiveDataSuccess() {
		return isReceiveDataSuccess;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {
	}

	@Override
	public void parseRuntimeParam(ActionParam param) {
	}

	public void showDialog(final String title, final String message,
			final Context context, final String remark, final int timeout) {
		// Posting defers the dialog task to the view's message queue, so it runs on the UI thread
		// after the current work.
		this.post(new ConfirmDialogTask2(this, title, message, remark, timeout));
		
	}

	@Override
	public void onRemove() {

	}

	public void requestByRefresh() {

	}

	@Override
	public void lock() {
		
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onActivity() {
		
	}

	public void helpSendRequest(int netFrameId) {
		// The id is allocated again on every call, and -1 is sent when allocation fails.
		AppServiceFacade.sendRequestTyped(6604, 6604, getLayoutType(), null);
	}
}
