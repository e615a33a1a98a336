/*
 * Hides the soft keyboard for the window holding the anchor view, using the transaction's context
 * to reach the input method service.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class HideKeyboardRunnable implements Runnable {
    final RzrqDbpTransaction transaction;
    final View anchorView;

    public HideKeyboardRunnable(RzrqDbpTransaction transaction, View anchorView) {
        this.transaction = transaction;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.transaction.getContext().getSystemService("input_method");
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
        // may stay. The anchor must be attached to a window to supply a token.
        inputMethodManager.hideSoftInputFromWindow(this.anchorView.getWindowToken(), 2);
    }
}
