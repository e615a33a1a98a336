/*
 * Hides the soft keyboard attached to the target view's window, reaching the input method service
 * through the query page's context; HIDE_NOT_ALWAYS leaves a keyboard the user forced open on
 * screen.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class FocusRunnable implements Runnable {
	final RzrqDbpQuery query;
	final View view;

	public FocusRunnable(RzrqDbpQuery dbpQuery, View targetView) {
		query = dbpQuery;
		view = targetView;
	}

	public void run() {
		InputMethodManager imm = (InputMethodManager) query.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
