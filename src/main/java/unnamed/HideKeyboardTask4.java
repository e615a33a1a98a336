/*
 * Runnable that hides the soft keyboard for the window holding the given view. Flag 2 is
 * HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays up.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class HideKeyboardTask4 implements Runnable {
	final KFSJJjjzh owner;
	final View view;
	
	public HideKeyboardTask4(KFSJJjjzh fundView,
			View targetView) {
		owner = fundView;
		view = targetView;
	}
	
	@Override
	public void run() {
		((InputMethodManager) owner.getContext().getSystemService("input_method"))
		.hideSoftInputFromWindow(view.getWindowToken(), 2);
	}
}
