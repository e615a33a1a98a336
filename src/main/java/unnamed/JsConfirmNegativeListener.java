/*
 * Cancels the JsResult of a JavaScript confirm when its button in LoginChromeClient's dialog is
 * pressed, so the page's confirm() call returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

class JsConfirmNegativeListener implements OnClickListener {
	final LoginChromeClient owner;
	final JsResult result;

	JsConfirmNegativeListener(LoginChromeClient chromeClient, JsResult jsResult) {
		owner = chromeClient;
		result = jsResult;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		result.cancel();
	}
}
