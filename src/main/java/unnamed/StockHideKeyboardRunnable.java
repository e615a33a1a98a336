/*
 * Closes the soft keyboard attached to the given view's window, using the owner's context to reach
 * the input method service.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockHideKeyboardRunnable implements Runnable {
    @Override
    public void run() {
        ((InputMethodManager) this.owner.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
    }

    public StockHideKeyboardRunnable(KFSJJjjsg owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    final KFSJJjjsg owner;
    final View view;
}
