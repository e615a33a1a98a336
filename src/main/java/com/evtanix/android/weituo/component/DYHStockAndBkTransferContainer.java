/*
 * Connects the stock-and-bank history list to the query panel once inflation finishes, so each
 * query from the panel first clears that list through notifyRequest.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

public class DYHStockAndBkTransferContainer extends LinearLayout {

	public DYHStockAndBkTransferContainer(Context context) {
		super(context);
	}

	public DYHStockAndBkTransferContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both views must be in the inflated layout under these ids.
	 */
	private void bindViews() {
		DYHStockAndBKTransferHistory transferHistory = (DYHStockAndBKTransferHistory) findViewById(R.id.yzzhls_list);
		DYHInternalTransferQuery queryView = (DYHInternalTransferQuery) findViewById(R.id.nbhzls);
		queryView.setDataBackListener(transferHistory);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
}
