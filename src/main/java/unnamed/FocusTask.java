/*
 * Runnable that hides the soft keyboard for the window holding the given view, reaching the input
 * method service through the fund list's context; HIDE_NOT_ALWAYS keeps it open if it was shown
 * with SHOW_FORCED.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class FocusTask implements Runnable
{
	final KFSJJKeRenGouJJ list;
	final View view;
	public FocusTask(KFSJJKeRenGouJJ paramKFSJJKeRenGouJJ, View paramView)
	{
		list = paramKFSJJKeRenGouJJ;
		view = paramView;
	}

	@Override
	public void run()
	{
		((InputMethodManager) list.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
