/*
 * Runnable that hides the soft keyboard for a given view, using the transaction's context to get
 * the InputMethodManager and the view's window token; HIDE_NOT_ALWAYS leaves a keyboard that was
 * shown with SHOW_FORCED.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.Transaction;

public class HideKeyboardRunnable3 implements Runnable {
	final Transaction transaction;
	final View view;
	public HideKeyboardRunnable3(Transaction transaction_, View view_) {
		this.transaction = transaction_;
		this.view = view_;
	}
	
	public void run() {
		InputMethodManager imm = (InputMethodManager) this.transaction.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
