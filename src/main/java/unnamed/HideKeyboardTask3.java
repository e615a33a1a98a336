/*
 * Hides the soft keyboard for the given view's window when run. Flag 2 is
 * InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class HideKeyboardTask3 implements Runnable {
	final KFSJJjjxxcx host;
	final View view;

	public HideKeyboardTask3(KFSJJjjxxcx outer, View rootView) {
		this.host = outer;
		this.view = rootView;
	}

	@Override
	public void run() {
		((InputMethodManager) this.host.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
	}
}
