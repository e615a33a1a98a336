package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BankTransferData;
import unnamed.ComponentLifecycle;
import unnamed.PageData;
import unnamed.ResponseReceiver;

/**
 * Layout that takes part in the component lifecycle and receives replies, but every callback is
 * empty, so replies are dropped and nothing is requested.
 */
public class RzrqSecurityDebtQuery extends LinearLayout implements
		ComponentLifecycle, ResponseReceiver {

	public RzrqSecurityDebtQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RzrqSecurityDebtQuery(Context context) {
		super(context);
	}

	public int OnNotifyProcess(String tag) {
		return 0;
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
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(PageData pageData) {

	}

	@Override
	public void receive(BankTransferData wrapper) {

	}

	@Override
	public void request() {

	}

	@Override
	public void unlock() {

	}
}
