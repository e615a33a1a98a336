/*
 * Does the same keyboard-hiding step as FocusRunnable, but bound to the XinSBYXDCX page, and it
 * looks up the input method service by its string name instead of the Context constant.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.XinSBYXDCX;

/**
 * Hides the soft keyboard for the view's window. Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user
 * forced open stays open.
 */
public class FocusViewRunnable implements Runnable {
    final XinSBYXDCX component;
    final View view;

    public FocusViewRunnable(XinSBYXDCX component, View view) {
        this.component = component;
        this.view = view;
    }

    public void run() {
        ((InputMethodManager) component.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
    }
}
