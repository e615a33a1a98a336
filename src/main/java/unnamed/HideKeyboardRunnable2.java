/*
 * Runnable that hides the soft keyboard for the given view's window through the input method
 * service of the transaction's context.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class HideKeyboardRunnable2 implements Runnable {

	final RzrqTransaction transaction;
	final View view;

	public HideKeyboardRunnable2(RzrqTransaction transaction, View view) {
		this.transaction = transaction;
		this.view = view;
	}

	/**
	 * Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly is not hidden.
	 */
	public void run() {
		((InputMethodManager) this.transaction.getContext().getSystemService(
				"input_method")).hideSoftInputFromWindow(this.view
				.getWindowToken(), 2);
	}
}
