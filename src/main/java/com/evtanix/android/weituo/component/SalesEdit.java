/*
 * A text field that, after every edit, posts a SalesListUpdater built with this view to its own
 * message queue; listenerOf gives that updater the SalesListListener stored by setListener.
 * Whenever the window's visibility changes, the soft keyboard is hidden.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import unnamed.SalesListListener;
import unnamed.SalesListUpdater;

public class SalesEdit extends EditText implements TextWatcher {
	private SalesListListener listener;

	public SalesEdit(Context context) {
		this(context, null);
	}

	/**
	 * Registers the view as its own TextWatcher. The one-argument constructor also reaches this
	 * constructor.
	 */
	public SalesEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public SalesEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(this);
	}

	// Accessor used by the posted list updater
	public static SalesListListener listenerOf(SalesEdit edit) {
		return edit.listener;
	}

	/**
	 * Posting defers the update to a later turn of the UI message loop instead of running it
	 * inside the edit callback, and each edit queues its own updater.
	 */
	public void afterTextChanged(Editable s) {
		post(new SalesListUpdater(this));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

    public SalesListListener getListener() {
		return listener;
	}

	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Runs on every visibility change, shown or hidden, and uses this view's window token.
		InputMethodManager keyboard = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	public void setListener(SalesListListener listener) {
		this.listener = listener;
	}
}
