/*
 * Lists the branches for the broker and area chosen on the earlier pages and saves the one the
 * user taps. request() sends both static selections. receive() either forwards an error or parses
 * the XML reply into one UserAccountInfo per entry through WeituoYybManager, then posts a
 * YybDataRefresher via the Handler. A tap adds or replaces the chosen record in the manager and
 * reports the outcome through an invisible UpdateAction.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import unnamed.ErrorResponse;
import unnamed.AppUtils;
import unnamed.InfoItem;
import unnamed.UserAccountInfo;
import unnamed.WeituoYybManager;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.YybDataRefresher;
import unnamed.YybAdapter;

public class ChooseSaleYYB extends LinearLayout implements ComponentLifecycle,
		RequestHandler,AdapterView.OnItemClickListener{
	private ListView yybList; //营业部列表
	/**
	 * Replaced wholesale by each non-empty reply and by setData(). It stays null until the first
	 * of these.
	 */
	private UserAccountInfo[] yybItems;
	private Handler handler = new Handler();
	private View titleView;
	private YybAdapter yybAdapter;
	private int instanceId = -1;
	

	public ChooseSaleYYB(Context context) {
		super(context);
	}

	public ChooseSaleYYB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		titleView = findViewById(R.id.title);
		yybList = (ListView) findViewById(R.id.yyb_list);
		yybAdapter = new YybAdapter(this);
		yybList.setAdapter(yybAdapter);
		yybList.setOnItemClickListener(this);
		
		View titleViewText = titleView.findViewById(R.id.navi_title);
		if (titleViewText instanceof TextView){
			((TextView)titleViewText).setText(R.string.yyb_add_area_yyb_title);
		}
		
	}
	
	public static UserAccountInfo[] getYybItems(ChooseSaleYYB pageInstance) {
		return pageInstance.yybItems;
	}

	/**
	 * A null or empty vector changes nothing and posts no refresh, so the list keeps its earlier
	 * rows. Otherwise entry i becomes record i; for example, three maps give a three-element
	 * array.
	 */
	private void loadYybItems(Vector items) {
		if (items != null && items.size() > 0) {
			WeituoYybManager wym = WeituoYybManager.getInstance(getContext());
			int count = items.size();
			yybItems = new UserAccountInfo[count];
			for (int i=0;i<count;i++){
				yybItems[i] = wym.createRecord((HashMap)items.get(i));
			}
			handler.post(new YybDataRefresher(this));
		}
	}
	


	/**
	 * Only a non-empty array clears and refills the adapter, keeping the order of yybItems. An
	 * empty one leaves the old rows.
	 */
	private void fillAdapter() {
		if (yybItems != null) {
			int newCount = 0;
			if (yybItems != null) {
				newCount = yybItems.length;
			}
			if (newCount > 0) {
				yybAdapter.clear();
				for (int i = 0; i < newCount; i++) {
					yybAdapter.addItem(yybItems[i]);
				}
			}
		}
	}

	public int OnNotifyProcess(String command) {
		return 0;
	}

	@Override
	public void onRemove() {
		InstanceIdPool.releaseId(this);
	}
	public int getInstanceid() {
		try {
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(view instanceof SalesItem){
			UserAccountInfo info = ((SalesItem)view).getWeituoUserinfoModel();
			WeituoYybManager wym = WeituoYybManager.getInstance(getContext());
			UpdateAction rq = new UpdateAction(0,2602);
			ValueSetter vs;
			// true means the manager's content is rebuilt and code 2000 is reported. false reports
			// 2001 without a rebuild.
			if (wym.addOrReplace(info)){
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

	public void setData(UserAccountInfo[] items) {
		yybItems = items;
		fillAdapter();
	}

	@Override
	public void lock() {
	}

	@Override
	public void onPageFinishInflate() {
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
	public void parseRuntimeParam(ActionParam param) {
	}

	@Override
	public void unlock() {
	}

	/**
	 * 解析返回的数据
	 */
	@Override
	public void receive(BaseDecoder decoder) {
		if (decoder instanceof ErrorResponse) {
			UpdateAction request = new UpdateAction(0,2602);
			// The decoder itself is carried in the ValueSetter of kind 3, so whatever handles
			// action 2602 receives the error object.
			request.setParam(new ValueSetter(3,decoder));
			request.setVisible(false);
			AppServiceFacade.registerCallback(request);
		}else if(decoder instanceof BinaryPacket){
			BinaryPacket bp = (BinaryPacket)decoder;
			InfoItem item = new InfoItem();
			AppUtils.parseXmlResponse(new ByteArrayInputStream(bp.getData()),item);
			// Replies with a null link or any other link value are ignored.
			if (item.link != null && item.link.equals("wlh_query_yyb")) {
				loadYybItems(item.items);
			}
		}
	}

	@Override
	public void request() {
		StringBuilder sb = new StringBuilder();
		sb.append("qs_name=").append(AddSales.getLastQSName());
		// The fields are joined by CRLF. A selection not made yet is sent as the text null, and a
		// broker click in AddSales resets area_name to null.
		sb.append("\r\narea_name=").append(ChooseSaleArea.getLastQSAreaName());
		AppServiceFacade.sendRequestTyped(2018, 2018, getInstanceid(),
				sb.toString());
	}

}
