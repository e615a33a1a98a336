/*
 * Confirms the JsResult of a JavaScript alert when the button of LoginChromeClient's dialog is
 * pressed, so the page's alert() call returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

class JsAlertClickListener implements OnClickListener {
	final LoginChromeClient owner;
	final JsResult result;

	JsAlertClickListener(LoginChromeClient chromeClient, JsResult jsResult) {
		owner = chromeClient;
		result = jsResult;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		result.confirm();
	}
}
