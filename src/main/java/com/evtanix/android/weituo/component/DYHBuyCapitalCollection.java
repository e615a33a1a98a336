/*
 * Shows a list of fund accounts with their transferable amounts plus a summary row, and lets the
 * user collect the money in one step. request() gets an instance id and asks for the list (page
 * 2905, type 20010). receive() turns the returned grid into accountRows, appends a total and posts
 * a refresher to the UI thread; error responses go to the handler as message 1. The collect button
 * sends type 20011 only when isCanCollection() finds money spread over more than one account, and
 * refresh repeats the list request. onRemove drops the adapter, handler and rows.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.ActionParam;
import unnamed.BaseDecoder;
import unnamed.BuyCapitalCollectionAdapter;
import unnamed.BuyCapitalCollectionConfirmListener;
import unnamed.BuyCapitalCollectionDismissListener;
import unnamed.BuyCapitalCollectionHandler;
import unnamed.BuyCapitalCollectionIgnoreListener;
import unnamed.BuyCapitalCollectionNegativeListener;
import unnamed.BuyCapitalCollectionNeutralListener;
import unnamed.BuyCapitalCollectionRefresher;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FrameParseException;
import unnamed.GridDataPacket;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.AppServiceFacade;

public class DYHBuyCapitalCollection extends RelativeLayout implements View.OnClickListener, ComponentLifecycle, RequestHandler {

	private Button backButton, collectionButton, refreshButton;
	/**
	 * Stays -1 until getInstanceid() succeeds; every request sent from onClick passes this value,
	 * so request() has to run first.
	 */
	private int instanceId = -1;
	private ListView accountList;
	private BuyCapitalCollectionAdapter adapter;
	/**
	 * One row per account plus a final summary row; column 1 holds the amount that the summary
	 * totals and isCanCollection() compares. Null until the first grid arrives, and again after
	 * onRemove.
	 */
	private String[][] accountRows;
	private BuyCapitalCollectionHandler handler;
	/**
	 * Column order of accountRows: index 0 comes from field 2908, index 1 from 2116 and index 2
	 * from 2172. receive() sums only 2116 and writes the total into column 1, so 2116 must stay
	 * second.
	 */
	private static final int[] ctrlIds = { 2908,
			2116, // 可转资金
			2172
	};

	public static Button getCollectionButton(DYHBuyCapitalCollection container) {
		return container.collectionButton;
	}

	/**
	 * 显示结果信息
	 * 
	 * @param info
	 */
	private void showResultDialog(ErrorResponse info) {
		// A null response, or one without a message, shows nothing.
		if (info != null) {
			String title = info.getTitle();
			String message = info.getMessage();
			if (message != null) {
				if (title == null) {
					title = "提示";
				}
				AlertDialog alertDialog = null;
				int errorCode = info.getCode();
				// 3045 offers confirm and cancel; 3004 reloads the list before telling the user;
				// any other code gets a single-button notice.
				if (errorCode == 3045) {
					//需要弹框提示
					alertDialog = new AlertDialog.Builder(this.getContext())
					.setTitle(getResources().getString(R.string.revise_notice)).setMessage(message)
					.setPositiveButton(getResources().getString(R.string.button_ok), new BuyCapitalCollectionConfirmListener(this))			//确定
					.setNegativeButton(getResources().getString(R.string.button_cancel), new BuyCapitalCollectionDismissListener(this)).create();	//取消
				} else if (errorCode == 3004) {
					//重新请求数据
					int pageId = 2905;
					int type   = 20010;
					String strParam = "";
					// Sends the same list request as the refresh button, so the list is reloaded
					// while the dialog is shown.
					AppServiceFacade.sendRequestAuto (pageId, type, this.instanceId, strParam);
					
					//需要弹框
					alertDialog = new AlertDialog.Builder(this.getContext())
					.setTitle(title).setMessage(message)
					.setNegativeButton(getResources().getString(R.string.label_ok_key), new BuyCapitalCollectionIgnoreListener(this)).create();
				}else {
					//需要弹框
					alertDialog = new AlertDialog.Builder(this.getContext())
							.setTitle(title).setMessage(message)
							.setNegativeButton(getResources().getString(R.string.label_ok_key), new BuyCapitalCollectionNeutralListener(this)).create();
				}
				alertDialog.show();
			}
		}
	}

	public static void showResultFor(DYHBuyCapitalCollection container, ErrorResponse info) {
		container.showResultDialog(info);
	}
	
	/**
	 * 显示提示信息
	 * 
	 * @param message
	 */
	private void showTip(String message) {
		// Null or empty messages are ignored.
		if (message != null && !"".equals(message)) {
			AlertDialog alertDialog = null;
			// 需要弹框
			alertDialog = new AlertDialog.Builder(this.getContext())
			.setTitle("提示：").setMessage(message)
			.setPositiveButton("确定", new BuyCapitalCollectionNegativeListener(this))
			.create();
			alertDialog.show();
		}
	}

	public static BuyCapitalCollectionAdapter getAdapter(DYHBuyCapitalCollection container) {
		return container.adapter;
	}

	public static int getInstanceId(DYHBuyCapitalCollection container) {
		return container.instanceId;
	}

	public static String[][] getRows(DYHBuyCapitalCollection container) {
		return container.accountRows;
	}
	
	/**
	 * 是否需快速归集标志
	 * 
	 * @return true to 快速归集；false to 不快速归集
	 */
	public boolean isCanCollection() {
		// Needs at least two account rows besides the summary row; with a single account there is
		// nothing to move.
		if (accountRows != null) {
			//获取listview行数
			int rowcount = accountRows.length;
			//如果只有一行就没有可转账号的资金，所以不能进行此操作
			if (rowcount > 2) {
				//汇总行金额
				String total = accountRows[rowcount - 1][1];
				// If any single account's amount text equals the total, all the money already sits
				// there. Example: rows "100.000" and "0.000" with total "100.000" return false;
				// "60.000" and "40.000" with total "100.000" return true. The test compares
				// strings, so a value only matches when it is written exactly like the
				// "0.000"-formatted total.
				for (int i=0; i<rowcount-1; i++) {
					//同汇总金额相同则没有可转账号的资金
					if (total.equals(accountRows[i][1])) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	public DYHBuyCapitalCollection(Context context) {
		super(context);
	}

	public DYHBuyCapitalCollection(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public int OnNotifyProcess(String stream) {
		return 0;
	}

	public int getInstanceid() {
		try {
			// Registers this view with the pool and stores the id. If allocation throws, the
			// previous value (-1 the first time) is kept and returned.
			instanceId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onClick(View v) {
		// Back registers an ExitAction(1) through the service facade.
		if (v == backButton) {
			AppServiceFacade.registerCallback(new ExitAction(1));
		} else if (v == collectionButton) {
			//请求
			if (isCanCollection()) {
				// The collect request (type 20011) is sent only after the local check passes, and
				// it carries an empty parameter string.
				int pageId = 2905;
				int type   = 20011;
				String strParam = "";
				AppServiceFacade.sendRequestAuto(pageId, type, instanceId, strParam);
			} else {
				showTip("没有可转资金!");
			}
		} 
		else if (v == refreshButton) {
			int pageId =  2905;
			int type =  20010;
			String strParam = "";
			AppServiceFacade.sendRequestAuto(pageId, type, instanceId, strParam);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each of these ids must exist in the inflated layout, or the following setOnClickListener
		// throws.
		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		collectionButton = (Button) this.findViewById(R.id.yjgj);
		collectionButton.setOnClickListener(this);
		refreshButton = (Button)this.findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);
		accountList = (ListView) this.findViewById(R.id.accountlist);
		// Created here so that errors from receive() have a target; onRemove sets it to null.
		handler = new BuyCapitalCollectionHandler(this, null);
		adapter = new BuyCapitalCollectionAdapter(this);
		accountList.setAdapter(adapter);
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// The pool is called only when an id was allocated.
		if (instanceId != -1) {
			InstanceIdPool.findClient(instanceId);
		}
		// Afterwards a later grid still rebuilds accountRows, but errors are dropped because the
		// handler is null.
		adapter=null;
		handler = null;
		accountRows=null;
	}

	@Override
	public void parseRuntimeParam(ActionParam arg0) {
	}

	@Override
	public void receive(BaseDecoder baseDecoder) {

		if (baseDecoder instanceof GridDataPacket) {
			GridDataPacket gdp = (GridDataPacket) baseDecoder;
			int row = gdp.getRowCount();
			int col = ctrlIds.length;
			// One extra row is reserved for the summary. Example: a grid of 3 rows gives a 4×3
			// array, whose last row is filled below.
			accountRows = new String[row + 1][col];
			double amount = 0;
			for (int i = 0; i < col && i<ctrlIds.length; i++) {
				int ctrlId = ctrlIds[i];
				// A field missing from the packet leaves that column null in every row.
				String[] colValue = (String[]) gdp.getData(ctrlId);
				if (colValue != null) {
					for (int j = 0; j < row; j++) {
						accountRows[j][i] = colValue[j];
						if (ctrlId == 2116) {
							// Each amount must parse as a double; a malformed value throws
							// NumberFormatException out of receive().
							amount += Double.valueOf(colValue[j]);
						}
					}
				}
			}
			// Locale.US keeps '.' as the decimal separator on every device. Example: 100.5 and 20
			// give "120.500".
			DecimalFormat df=new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
			accountRows[row][0] = "汇总";
			accountRows[row][1] = df.format(amount) ;
			accountRows[row][2] = "";
			// Parsing happens on the calling thread; the refresher is posted so the list redraws
			// on the UI thread.
			this.post(new BuyCapitalCollectionRefresher(this));
		} else if (baseDecoder instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse) baseDecoder;
			Message msg = new Message();
			int errorCode = errorResponse.getCode();
			msg.what = 1;
			msg.obj = errorResponse;
			// Errors are routed through the handler so the dialog is shown on the UI thread;
			// handler is null after onRemove, so an error arriving then is dropped.
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void request() {
		int pageId = 2905;
		int type = 20010;
		String nullStr = "";
		// Allocates the id and stores it in the field before the first request, so later onClick
		// requests reuse it.
		int instanceId = this.getInstanceid();
		AppServiceFacade.sendRequestTyped(pageId, type, instanceId, nullStr);
	}

	@Override
	public void unlock() {
	}
}
