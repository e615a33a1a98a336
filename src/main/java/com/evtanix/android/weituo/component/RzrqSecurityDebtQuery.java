/*
 * Placeholder layout that accepts the lifecycle and request interfaces, but every callback is
 * empty, OnNotifyProcess returns 0, and it holds no state.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ActionParam;
import unnamed.RequestHandler;

public class RzrqSecurityDebtQuery extends LinearLayout implements
		ComponentLifecycle, RequestHandler {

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
	public void parseRuntimeParam(ActionParam pageData) {

	}

	/**
	 * Any reply is ignored, whatever its type, so nothing on screen changes.
	 */
	@Override
	public void receive(BaseDecoder wrapper) {

	}

	/**
	 * Sends nothing, so this view never starts a reply of its own.
	 */
	@Override
	public void request() {

	}

	@Override
	public void unlock() {

	}
}
