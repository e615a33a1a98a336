/*
 * Single-method callback; ChenckChanged receives the switch's new checked state as a boolean.
 */
package unnamed;

/**
 * Callback of com.evtanix.android.view.SwitchButton, told the new state when the switch changes.
 */
public interface SwitchCheckedListener {
	void ChenckChanged(boolean checked);
}
