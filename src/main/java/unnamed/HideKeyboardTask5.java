/*
 * Runnable that hides the soft keyboard for the window holding the given view, using the input
 * method service of the RzrqZjhk context.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.RzrqZjhk;

public class HideKeyboardTask5 implements Runnable {
    final RzrqZjhk zjhk;
    final View view;
    public HideKeyboardTask5(RzrqZjhk zjhk, View view) {
        this.zjhk = zjhk;
        this.view = view;
    }
    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void run() {
        ((InputMethodManager)zjhk.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
}
