/*
 * Lists the brokers returned by a grid query and lets the user pick one. request() sends the query
 * under a freshly allocated instance id. receive() turns grid columns into SalesInfo rows and
 * posts a SalesCountUpdater, or turns an XML branch reply into a UserAccountInfo that
 * WeituoYybManager adds or replaces. Each click writes the static lastQSName, which ChooseSaleArea
 * and ChooseSaleYYB read when they build their requests, so a click here must come before those
 * requests.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import unnamed.UpdateAction;
import unnamed.ValueSetter;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.BinaryPacket;
import unnamed.GridDataPacket;
import unnamed.ErrorResponse;
import unnamed.AppUtils;
import unnamed.InfoItem;
import unnamed.UserAccountInfo;
import unnamed.WeituoYybManager;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.SalesCountUpdater;
import unnamed.SalesInfo;
import unnamed.SalesListAdapter;

public class AddSales extends LinearLayout implements ComponentLifecycle, RequestHandler, AdapterView.OnItemClickListener {

	public AddSales(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AddSales(Context context) {
		super(context);
	}

	private SalesEdit searchEdit; //搜索框 
	private SalesList salesList;  //券商列表
	private TextView hintView;
	private View titleView;
	private int instanceId = -1;
	
	/**
	 * The order of these codes fixes the column index j in receive(). The switch there maps 34340
	 * to name, 34329 to code, 34328 to id and 34339 to the selected flag.
	 */
	private static final int[] fieldCodes = new int[]{
		34340 ,
		34329 ,
		34328 ,
		34339 ,
	};
	private SalesInfo[] salesItems;
	/**
	 * Static, so every instance shares it and it outlives this page. It holds the id of the last
	 * clicked item and is null until the first click.
	 */
	private static String lastQSName = null;// 选中的券商名称
	
	/**
	 * Asks the pool for an id on every call and caches it. If allocation throws, the stack trace
	 * is printed and the last cached value is returned, which is -1 at first.
	 */
	public int getInstanceid() {
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	@Override
	public void lock() {
	}

	/**
	 * Must run after inflation, which onPageFinishInflate ensures; before that these fields are
	 * null. The search box is given the list as its listener, and list clicks come back to
	 * onItemClick.
	 */
	public void init() {
		searchEdit = (SalesEdit) findViewById(R.id.salse_serch);
		salesList = (SalesList) findViewById(R.id.sales_list);
		hintView = (TextView) findViewById(R.id.sales_hint);
		SalesListAdapter sla = new SalesListAdapter(this);
		salesList.init(sla);
		salesList.setFocusable(true);
		salesList.setOnItemClickListener(this);
		searchEdit.setListener(salesList);
		titleView = findViewById(R.id.title);
		
		View titleViewText = titleView.findViewById(R.id.navi_title);
		if (titleViewText instanceof TextView){
			((TextView)titleViewText).setText(R.string.yyb_add_title);
		}
	}

	@Override
	public void request() {	
		AppServiceFacade.sendRequestTyped(2012, 1019, getInstanceid(), "");
	}

	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(view instanceof SalesItem){
			// A new broker makes any earlier area choice stale, so the shared area name is reset
			// before the new id is stored.
			ChooseSaleArea.setLastQSAreaName(null);
			searchEdit.setText("");
			salesList.requestFocus();
			SalesInfo info = ((SalesItem)view).getSaleItemModel();
			lastQSName = info.getId();
			// A selected item triggers a request with the name wrapped as #name#!# after the
			// reqctrl line. Any other item only registers UpdateAction(0,2013).
			if(SalesInfo.isSelected(info)){
				String sb = "reqctrl=1803\r\n" +
				"yyblist=#" + SalesInfo.getName(info) + "#!#";
				AppServiceFacade.sendRequestAuto(2019, 2019, getInstanceid(), sb);
			}else{
				AppServiceFacade.registerCallback(new UpdateAction(0,2013));
			}
		}
	}
	
	public static String getLastQSName(){
		return lastQSName;
	}
	
	public static TextView getHintView(AddSales pageInstance) {
		return pageInstance.hintView;
	}

	public static SalesList getSalesList(AddSales pageInstance) {
		return pageInstance.salesList;
	}

	public static SalesInfo[] getSalesItems(AddSales pageInstance) {
		return pageInstance.salesItems;
	}

	public static View getTitleView(AddSales pageInstance) {
		return pageInstance.titleView;
	}

	/**
	 * 解析返回的数据
	 */
	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof GridDataPacket) {
			GridDataPacket dgp = (GridDataPacket) decoder;
			int rcount = dgp.getRowCount();
			String[][] data = new String[rcount][fieldCodes.length];
			// Every row gets a SalesInfo before any column is read. A column that getData returns
			// as null is skipped, and that field stays unset rather than causing a null
			// dereference.
			salesItems = new SalesInfo[rcount];
			for(int i=0;i<rcount;i++){
				salesItems[i] = new SalesInfo();
			}
			for (int j = 0; j < fieldCodes.length; j++) {
				String[] columnData = (String[]) dgp.getData(fieldCodes[j]);
				if (columnData != null) {
					for (int i = 0; i < rcount; i++) {
						// Blank or null cells are overwritten with "--" in the packet's own column
						// array. For example, a row whose 34328 cell is "" ends up with id "--".
						if (columnData[i] == null || columnData[i].equals("")) {
							columnData[i] = "--";
						}
						data[i][j] = columnData[i];
						switch (fieldCodes[j]) {
						case 34340:
							salesItems[i].setName(columnData[i]);
							break;
						case 34339:
							salesItems[i].setSelectedFlag(columnData[i]);
							break;
						case 34329:
							salesItems[i].setCode(columnData[i]);
							break;
						case 34328:
							salesItems[i].setId(columnData[i]);
							break;
						default:
							break;
						}
					}
				}
			}
			this.post(new SalesCountUpdater(this));
		} else if (decoder instanceof ErrorResponse) {
			UpdateAction request = new UpdateAction(0,2602);
			request.setParam(new ValueSetter(3,decoder));
			request.setVisible(false);
			AppServiceFacade.registerCallback(request);
		} else if(decoder instanceof BinaryPacket){
			BinaryPacket bp = (BinaryPacket)decoder;
			InfoItem item = new InfoItem();
			AppUtils.parseXmlResponse(new ByteArrayInputStream(bp.getData()),
					item);
			if (item.link != null
					&& item.link.equals("wlh_query_yyb")) {
				UserAccountInfo yyb = createUserinfoModel(item.items);
				if (yyb!=null){
					WeituoYybManager wym = WeituoYybManager.getInstance(getContext());
					UpdateAction rq = new UpdateAction(0,2602);
					ValueSetter vs;
					// true rebuilds the manager's content and reports 2000, while false reports
					// 2001. In both cases an invisible UpdateAction(0,2602) is registered.
					if (wym.addOrReplace(yyb)){
						wym.rebuildContent();
						vs = new ValueSetter(0,2000);
					}else{
						vs = new ValueSetter(0,2001);
					}
					rq.setParam(vs);
					rq.setVisible(false);
					AppServiceFacade.registerCallback(rq);
				}
			}
		}
	}
	
	/**
	 * Only the first map in items is used. Null or empty input gives null, which makes receive()
	 * skip the update.
	 */
	private UserAccountInfo createUserinfoModel(Vector items){
		if (items!=null && items.size()>0){
			if (items.size()>=1){
				WeituoYybManager wym = WeituoYybManager.getInstance(getContext());
				UserAccountInfo userInfoModel = wym.createRecord((HashMap)items.get(0));
				return userInfoModel;
			}
		}
		return null;
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}
	@Override
	public void onForeground() {
	}
	@Override
	public void onBackground() {
	}
	@Override
	public void onPageFinishInflate() {		
		init();
	}
	@Override
	public void onActivity() {		
	}
	@Override
	public void parseRuntimeParam(ActionParam param) {
	}

}
