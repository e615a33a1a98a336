/*
 * A ListView subclass with the three standard view constructors and no added behaviour, so layout
 * XML can name it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SalesSettingList extends ListView {

	public SalesSettingList(Context context) {
		super(context);
	}

	public SalesSettingList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SalesSettingList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
