/*
 * Dismisses the error dialog that LoginWebViewClient shows when the first field of an
 * action=request URL is not a valid phone number.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MobileErrorDismissListener implements OnClickListener {
	final LoginWebViewClient owner;

	MobileErrorDismissListener(LoginWebViewClient client) {
		owner = client;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
