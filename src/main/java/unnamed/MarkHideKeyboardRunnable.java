/*
 * Hides the soft keyboard for the window holding the anchor view, using the mark's context to
 * reach the input method service.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkHideKeyboardRunnable implements Runnable {
    final RzrqFinancingMark mark;
    final View anchorView;

    public MarkHideKeyboardRunnable(RzrqFinancingMark mark, View anchorView) {
        this.mark = mark;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.mark.getContext().getSystemService("input_method");
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
        // may stay. The anchor must be attached to a window to supply a token.
        inputMethodManager.hideSoftInputFromWindow(this.anchorView.getWindowToken(), 2);
    }
}
