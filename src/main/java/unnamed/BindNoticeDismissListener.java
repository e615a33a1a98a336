/*
 * Dismisses the bind-mobile notice that LoginWebViewClient shows when an action=request URL
 * carries fewer than two fields.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class BindNoticeDismissListener implements OnClickListener {
	final LoginWebViewClient owner;

	BindNoticeDismissListener(LoginWebViewClient client) {
		owner = client;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
