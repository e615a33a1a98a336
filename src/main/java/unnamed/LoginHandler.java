/*
 * Manages the login screen's progress dialog by message code: 13 shows one, 14 dismisses it and 15
 * cancels it. Code 1 passes a parsed response to the owner's bind-result handling. Each dialog
 * step first checks that the login activity exists and is not finishing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.NewLogin;

public class LoginHandler extends Handler {
	final NewLogin login;
	
	public LoginHandler(NewLogin newLogin) {
		login = newLogin;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Cancel, unlike dismiss, also fires the dialog's cancel listener; nothing happens when
		// the activity is gone or finishing or no dialog is showing.
		case 15:
			if ((NewLogin.getLoginActivity(login) == null)
					|| (NewLogin.getLoginActivity(login
							).isFinishing()))
				;
			else if ((NewLogin.getLoginActivity(login
					) != null)
					&& (!NewLogin.getLoginActivity(login
							).isFinishing())
					&& (NewLogin.getProgressDialog(login
							) != null)
					&& (NewLogin.getProgressDialog(login
							).isShowing()))
				NewLogin.getProgressDialog(login
						).cancel();
			break;
		case 1:
			ParsedResponse parsedResponse = (ParsedResponse) message.obj;
			NewLogin.handleBindResult(login,
					parsedResponse);
			break;
		case 13:
			DialogInterface.OnCancelListener cancelListener = null;

			// A dialog is created only when none is showing, so repeated show messages never stack
			// dialogs; if one is showing, cancelListener stays null and the message changes
			// nothing.
			if ((NewLogin.getProgressDialog(login) == null)
					|| (!NewLogin.getProgressDialog(login
							).isShowing())) {
				cancelListener = (DialogInterface.OnCancelListener) message.obj;

				// Both bundles are the same message data; body and title are read by their keys as
				// spelled.
				Bundle bodyData = message.getData();
				Bundle titleData = message.getData();
				String body = bodyData
						.getString("progressDialigBody");
				String title = titleData
						.getString("progressDialigTitle");
				// The two true arguments make the dialog indeterminate and cancelable by the user.
				if ((NewLogin.getLoginActivity(login) != null)
						&& (!NewLogin.getLoginActivity(login
								).isFinishing()))
					
					NewLogin.setProgressDialog(login, ProgressDialog.show(
									NewLogin.getLoginActivity(login), title,
									body, true, true));
			}
			// If the activity was finishing, no dialog was made here, and the listener goes onto
			// any earlier, non-showing dialog.
			if ((cancelListener != null)
					&& (NewLogin.getProgressDialog(login) != null))
				NewLogin.getProgressDialog(login
						).setOnCancelListener(cancelListener);
			break;
		// Unlike 15, this dismisses without checking isShowing.
		case 14:
			if ((NewLogin.getLoginActivity(login) == null) || (NewLogin.getLoginActivity(login
					).isFinishing()))
				;
			else if ((NewLogin.getLoginActivity(login
					) != null) && (!NewLogin.getLoginActivity(login
					).isFinishing()) && (NewLogin.getProgressDialog(login
							) != null))
				NewLogin.getProgressDialog(login
						).dismiss();
			break;
		}
	}
}
