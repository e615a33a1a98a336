/*
 * When the password change dialog is dismissed, sends empty message 2 to the component's handler.
 * ChangePasswordHandler handles that by clearing the old, new and repeated new password fields.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.evtanix.android.weituo.component.RzrqChangePassword;

public class ChangePasswordDismissListener implements OnDismissListener {
	final RzrqChangePassword password;

	public ChangePasswordDismissListener(RzrqChangePassword changePassword) {
		password = changePassword;
	}

	public void onDismiss(DialogInterface dialog) {
		RzrqChangePassword.getHandler(password).sendEmptyMessage(2);
	}
}
