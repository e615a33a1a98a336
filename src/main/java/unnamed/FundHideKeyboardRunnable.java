/*
 * Closes the soft keyboard attached to the given view's window, using the owner's context to reach
 * the input method service.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundHideKeyboardRunnable implements Runnable {
    @Override
    public void run() {
        ((InputMethodManager) this.owner.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
    }

    public FundHideKeyboardRunnable(KFSJJjjrg owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    final KFSJJjjrg owner;
    final View view;
}
