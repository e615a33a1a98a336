/*
 * Runnable that hides the soft keyboard for the window holding the given view, getting the input
 * method service through the transaction's context.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class HideKeyboardTask7 implements Runnable {
    final XinSBTransaction transaction;
    final View view;

    public HideKeyboardTask7(XinSBTransaction transaction, View view) {
        this.transaction = transaction;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) transaction.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
}
