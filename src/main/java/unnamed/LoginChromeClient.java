/*
 * Replaces the login WebView's JavaScript alert and confirm boxes with native dialogs, and stops
 * the login progress bar once loading passes 10 percent. Both dialogs are built non-cancelable, so
 * the page's pending JsResult is settled by a button listener rather than by the back key.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.NewLogin;

public class LoginChromeClient extends WebChromeClient {
	final NewLogin login;

	public LoginChromeClient(NewLogin loginArg) {
		login = loginArg;
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(NewLogin.getLoginActivity(login)).setTitle(R.string.revise_notice)
				.setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result))
				.setCancelable(false).create().show();
		
		// Returning true tells WebView the dialog is handled here, so the JsResult must be settled
		// by the listener.
		return true;
	}

	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		String positiveText = "确定";
		String negativeText = "取消";
		String title = login.getResources().getString(R.string.revise_notice);
		
		// A message of the form text^first^second gives the message and both button labels; for
		// example "Saved^Yes^No" splits into three fields. Any other field count keeps the whole
		// message and the default labels.
		if (message != null) {
			String[] fields = AppUtils.splitString(message, "^");
			if (fields.length == 3) {
				message = fields[0];
				positiveText = fields[1];
				negativeText = fields[2];
				// One fixed label in the third field also replaces the title with a fixed text.
				if (negativeText.equalsIgnoreCase("登录邮箱"))
					title = "注册成功";
			}
		}
		Dialog dialog = new AlertDialog.Builder(NewLogin.getLoginActivity(login)).setTitle(title).setMessage(message)
				.setCancelable(false).create();
		
		((AlertDialog) dialog).setButton(positiveText, new JsConfirmNegativeListener(this, result));
		
		((AlertDialog) dialog).setButton2(negativeText, new JsConfirmPositiveListener(this, result));
		
		dialog.show();
		return true;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// LoginWebViewClient.onPageStarted clears progressDone for a visible view, so each page
		// load can cancel the bar once it passes 10 percent.
		if (!NewLogin.isProgressDone(login) && newProgress > 10)
			NewLogin.cancelProgressbarIfLoading(login);
	}
}
