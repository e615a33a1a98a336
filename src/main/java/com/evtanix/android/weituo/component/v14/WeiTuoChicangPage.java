/*
 * Holdings page that holds a capital summary and a stock list and wires its two buttons. Transfer
 * opens frame 2621, the same id the action bar uses for bank-securities transfer. Refresh asks
 * both children to reload through requestByRefresh.
 */
package com.evtanix.android.weituo.component.v14;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

import unnamed.AppServiceFacade;
import unnamed.UpdateAction;

public class WeiTuoChicangPage extends LinearLayout implements
		View.OnClickListener {

	private WeiTuoChicangStockList stockList;
	private WeiTuoChichangPersonalCapital personalCapital;
	private Button transferButton, refreshButton;


	public WeiTuoChicangPage(Context context) {
		super(context);
	}

	public WeiTuoChicangPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		transferButton = (Button) findViewById(R.id.transfer);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		// Both children come from the inflated layout. The refresh case calls them without null
		// checks, so the layout must contain both ids.
		personalCapital = (WeiTuoChichangPersonalCapital) findViewById(R.id.chicang_personal_capital);
		stockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transfer: {
			AppServiceFacade.registerCallback(new UpdateAction(1,
					2621));
		}
			break;
		case R.id.refresh: {
			personalCapital.requestByRefresh();
			stockList.requestByRefresh();
		}
		default:
			break;
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	@Override
	protected void onFinishInflate() {
		// The children are already inflated when this runs, so findViewById finds them.
		initViews();
		super.onFinishInflate();
	}


}
