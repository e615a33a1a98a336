/*
 * Click handler for the negative button of a password change dialog. onClick is empty, so a press
 * has only the dialog's own effect.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evtanix.android.weituo.component.RzrqChangePassword;

public class ChangePasswordNegativeListener implements OnClickListener {
	final RzrqChangePassword password;

	public ChangePasswordNegativeListener(RzrqChangePassword changePassword) {
		password = changePassword;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
