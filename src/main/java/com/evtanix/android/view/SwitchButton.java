/*
 * Wraps the platform toggle so that only a real change of state reaches the SwitchCheckedListener.
 * setChecked compares the new state with the current one before delegating, and on() and off()
 * both go through it.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import unnamed.SwitchCheckedListener;

/**
 * On/off switch showing the on or off text; tells its SwitchCheckedListener each change of state.
 */
public class SwitchButton extends ToggleButton {
	private SwitchCheckedListener checkedListener;

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void on() {
		setChecked(true);
	}

	public void off() {
		setChecked(false);
	}

	/**
	 * This overloads the inherited setter, which takes a different listener type. The listener
	 * stored here is told only from setChecked below.
	 */
	public void setOnCheckedChangeListener(SwitchCheckedListener listener) {
		this.checkedListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		// This must be worked out before the super call, because afterwards isChecked already
		// returns the new value and every call would look like no change.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && checkedListener != null) {
			checkedListener.ChenckChanged(checked);
		}
	}
}
