/*
 * Row of the transfer result list. After inflation it binds three text views. setModel then shows
 * a model's name, code and type as their texts, and quantity, price and status as their text
 * colors.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.TransferRecordModel;

public class WeiTuoTransferResultItemView extends RelativeLayout{
	private TextView typeView, moneyView, statusView;

	public WeiTuoTransferResultItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeiTuoTransferResultItemView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public WeiTuoTransferResultItemView(Context context) {
		this(context, null);
	}
	
	private void bindViews(){
		typeView = (TextView)findViewById(R.id.type);
		statusView = (TextView)findViewById(R.id.status);
		moneyView = (TextView)findViewById(R.id.transfer_money);
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	bindViews();
    }

	/**
	 * A null model leaves the row unchanged. The money column shows the code and the status column
	 * shows the type, matching how WeiTuoTransferResult fills those slots.
	 */
	public void setModel(TransferRecordModel model){
		if(model != null){
			typeView.setText(model.getName());
			typeView.setTextColor(model.getQuantity());
			statusView.setText(model.getType());
			statusView.setTextColor(model.getStatus());
			moneyView.setText(model.getCode());
			moneyView.setTextColor(model.getPrice());
		}
	}
}
