/*
 * A list row bound to a single model, either a SalesInfo or a UserAccountInfo, whose text goes
 * into sales_item_text. Both setters write the same field, so the last call wins and the getters
 * cast that value back.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.SalesInfo;
import unnamed.UserAccountInfo;

public class SalesItem extends LinearLayout {
	private Object model;
	
	public SalesItem(Context context) {
		super(context);
	}

	public SalesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SalesInfo getSaleItemModel() {
		// Throws ClassCastException if the last model set was a UserAccountInfo.
		return (SalesInfo) model;
	}

	public UserAccountInfo getWeituoUserinfoModel() {
		return (UserAccountInfo) model;
	}

	public void setSaleItemModel(SalesInfo info) {
		model = info;
		
		// A null info clears the model but leaves the text already shown.
		if (model != null && model instanceof SalesInfo) {
			SalesInfo saleItem = (SalesInfo) model;
	
			TextView view = (TextView) findViewById(R.id.sales_item_text);
			view.setText(saleItem.getId());
		}
	}

	public void setWeituoUserinfoModel(UserAccountInfo userInfo) {
		model = userInfo;
		
		if (model != null && model instanceof UserAccountInfo) {
			UserAccountInfo saleItem = (UserAccountInfo) model;
	
			TextView view = (TextView) findViewById(R.id.sales_item_text);
			view.setText(saleItem.yybName);
		}
	}
	
}
