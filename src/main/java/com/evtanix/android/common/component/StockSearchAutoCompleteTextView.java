/*
 * Autocomplete text field that lets an optional SoftKeyboardHost decide the result of a back-key
 * press.
 */
package com.evtanix.android.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import unnamed.SoftKeyboardHost;

public class StockSearchAutoCompleteTextView extends AutoCompleteTextView
{
	private SoftKeyboardHost hideKeyboardListener;

	public StockSearchAutoCompleteTextView(Context context)
	{
		super(context);
	}

	public StockSearchAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public StockSearchAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The superclass always handles the key first, so its own back-key work still runs. For
		// the back key with a listener set, the listener's hideSoftKeyboard result replaces the
		// superclass result.
		boolean consume = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (hideKeyboardListener != null)
			{
				return hideKeyboardListener.hideSoftKeyboard();

			}
		}
		return consume;

	}

	public void setOnHideSoftKeyboardListener(SoftKeyboardHost listener)
	{
		hideKeyboardListener = listener;
	}

}
