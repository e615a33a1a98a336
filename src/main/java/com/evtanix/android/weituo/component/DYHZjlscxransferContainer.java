/*
 * Links two inflated children by making the history list at R.id.zjlscx_list the data-back
 * listener of the view at R.id.nbhzls.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

/**
 * 质押股转入查询的容器<br>
 */
public class DYHZjlscxransferContainer extends LinearLayout {

	public DYHZjlscxransferContainer(Context context) {
		super(context);
	}

	public DYHZjlscxransferContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		DYHZjlscxransferHistory zjlscxSource = (DYHZjlscxransferHistory) findViewById(R.id.zjlscx_list);
		DYHInternalTransferQuery nbzzlsSource = (DYHInternalTransferQuery) findViewById(R.id.nbhzls);
		nbzzlsSource.setDataBackListener(zjlscxSource);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super so findViewById can see the inflated children; both ids must exist for
		// the casts to succeed.
		bindViews();
	}

}
