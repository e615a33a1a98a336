/*
 * Shows a two-column asset and debt table. request(), or the refresh button, sends request
 * 2604/1974 with an empty body. receive() forwards each GridDataPacket to AssetDebtQueryHandler as
 * message 2. fillData writes column 98 row by row into the left labels and column 99 into the
 * right labels, then makes the table visible. Without retry enabled, a toast task is posted and an
 * invisible UpdateAction is registered instead. The session id comes from InstanceIdPool and is
 * released in onRemove().
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.UpdateAction;
import unnamed.ActionParam;
import unnamed.FrameParseException;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BaseDecoder;
import unnamed.GridDataPacket;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.AssetLoginFirstToastTask;
import unnamed.AssetDebtQueryHandler;

/**
 * 融资融券资产负债查询
 * 
 */
public class RzrqAssetDebtQuery extends RelativeLayout implements ComponentLifecycle, View.OnClickListener,RequestHandler
{

	private AssetDebtQueryHandler mHandler;

	private TableLayout mTabLayout;

	private Button mRefreshBtn;

	/**
	 * Column ids: 98 fills the left labels and 99 the right ones. They must match the checks in
	 * setLabelText.
	 */
	private final int[] COL_TOADD = { 98, 99 };
	
	/**
	 * Row j of a column is written into entry j, so each column can show at most 22 rows.
	 */
	private static final int[] LEFT_COMPONENT = { R.id.left_1_tv, R.id.left_2_tv,
		R.id.left_3_tv, R.id.left_4_tv, R.id.left_5_tv, R.id.left_6_tv, R.id.left_7_tv,
		R.id.left_8_tv, R.id.left_9_tv, R.id.left_10_tv, R.id.left_11_tv, R.id.left_12_tv, R.id.left_13_tv,
		R.id.left_14_tv, R.id.left_15_tv, R.id.left_16_tv, R.id.left_17_tv, R.id.left_18_tv,
		R.id.left_19_tv, R.id.left_20_tv, R.id.left_21_tv, R.id.left_22_tv};
	
	private static final int[] RIGHT_COMPONENT = { R.id.right_1_tv, R.id.right_2_tv,
		R.id.right_3_tv, R.id.right_4_tv, R.id.right_5_tv, R.id.right_6_tv, R.id.right_7_tv,
		R.id.right_8_tv, R.id.right_9_tv, R.id.right_10_tv, R.id.right_11_tv, R.id.right_12_tv, R.id.right_13_tv,
		R.id.right_14_tv, R.id.right_15_tv, R.id.right_16_tv, R.id.right_17_tv, R.id.right_18_tv,
		R.id.right_19_tv, R.id.right_20_tv, R.id.right_21_tv, R.id.right_22_tv};

	public RzrqAssetDebtQuery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RzrqAssetDebtQuery(Context context)
	{
		super(context);
	}

	@Override
	public void onFinishInflate()
	{
		// Here the superclass runs before initViews.
		super.onFinishInflate();
		initViews();
	}

	private void initViews()
	{
		mTabLayout = (TableLayout) findViewById(R.id.tab_layout);
		mRefreshBtn = (Button) findViewById(R.id.btn_refresh);
		mRefreshBtn.setOnClickListener(this);
		mHandler = new AssetDebtQueryHandler(this, null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_refresh:
			// Sends the same request as request(), but without the login check.
			AppServiceFacade.sendRequestAuto(2604, 1974, getSessionId(), ""); 
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivity()
	{
		
	}

	@Override
	public void onBackground()
	{
	}

	@Override
	public void onForeground()
	{
	}

	@Override
	public void onRemove()
	{
		// Releases the session id and drops the handler reference.
		InstanceIdPool.releaseId(this);
		mHandler = null;
	}

	@Override
	public void lock()
	{

	}

	@Override
	public void unlock()
	{
		
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0)
	{
		
	}

	@Override
	public void onPageFinishInflate()
	{
		
	}

	public int OnNotifyProcess(String arg0)
	{
		return 0;
	}

	/**
	 * A type other than 98 or 99 changes nothing. A label that is found gets the text and is made
	 * visible.
	 */
	private void setLabelText(int type, int index, String text)
	{
		TextView lblTv = null;
		if (type == 98) // 左列
		{
			lblTv = (TextView) findViewById(LEFT_COMPONENT[index]);
		}
		else if (type == 99)
		{
			lblTv = (TextView) findViewById(RIGHT_COMPONENT[index]);
		}

		if (lblTv != null)
		{
			lblTv.setText(text);
			lblTv.setVisibility(View.VISIBLE);
		}
	}

	private void fillData(GridDataPacket data)
	{
		int rowCount = data.getRowCount();
		int typeCount = COL_TOADD.length;
		for (int i = 0; i < typeCount && i < COL_TOADD.length; i++)
		{
			String[] column = data.getData(COL_TOADD[i]);
			if (column != null)
			{
				for (int j = 0; j < rowCount; j++)
				{
					// Empty cells become "--", written into the packet's own array before display.
					if ("".equals(column[j]))
					{
						column[j] = "--";
					}
					setLabelText(COL_TOADD[i], j, column[j]);
				}
			}
		}
		// The table is made visible even when no column was present.
		mTabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void receive(final BaseDecoder paramBaseDecoder)
	{
		// A null decoder is ignored, as is any decoder that is not a GridDataPacket.
		if (paramBaseDecoder == null)
			return;
		if (paramBaseDecoder instanceof GridDataPacket)
		{
			GridDataPacket packet = (GridDataPacket) paramBaseDecoder;
			Message m = new Message();
			m.what = 2;
			m.obj = packet;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Returns -1 when allocateId throws.
	 */
	private int getSessionId() {
		int id=-1;
		try {
			id = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	@Override
	public void request()
	{
		if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
			requestLoginFirst();
		} else {
			AppServiceFacade.sendRequestAuto(2604, 1974, getSessionId(), 
					"");
		}
		
	}
	
	private void requestLoginFirst() {
		// The toast is shown through View.post rather than directly.
		post(new AssetLoginFirstToastTask(this));
		UpdateAction updateAction = new UpdateAction(
				0, 2602);
		updateAction.setVisible(false);
		AppServiceFacade.registerCallback(updateAction);
	}

	//融资融券-----资产负债信息查询
	public static void fillData(RzrqAssetDebtQuery rzrqAssetDebtQuery,
			GridDataPacket data)
	{
		rzrqAssetDebtQuery.fillData(data);
		
	}

	public static void showAssetData(RzrqAssetDebtQuery query, GridDataPacket data)
	{
		query.fillData(data);
	}
}
