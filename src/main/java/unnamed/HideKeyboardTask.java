/*
 * Runnable that hides the soft keyboard for the window holding the given view, reaching the input
 * method service through the component's context. HIDE_NOT_ALWAYS leaves a keyboard the user
 * forced open.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class HideKeyboardTask implements Runnable {
	final KFSJJKeShenGouJJ component;
	final View view;
	public HideKeyboardTask(KFSJJKeShenGouJJ instance, View view) {
		this.component = instance;
		this.view = view;
	}

	public void run() {
		InputMethodManager imm = (InputMethodManager) component
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
