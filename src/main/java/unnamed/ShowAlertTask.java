/*
 * Runnable that shows an alert on the login activity with the given title and message and one OK
 * button handled by ShowAlertTaskClickListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.NewLogin;

public class ShowAlertTask implements Runnable {
	final NewLogin owner;
	final String title;
	final String message;
	final boolean cancelable;
	
	public ShowAlertTask(NewLogin newLogin, String titleText,
			String messageText, boolean flag) {
		owner = newLogin;
		title = titleText;
		message = messageText;
		cancelable = flag;
	}
	
	@Override
	public void run() {
		// The login activity must be non-null here, because it serves both as the dialog context
		// and as the source of the button's string resource.
		AlertDialog.Builder builder = new AlertDialog.Builder(NewLogin.getLoginActivity(owner));
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(NewLogin.getLoginActivity(owner).getResources().getString(R.string.button_ok), new ShowAlertTaskClickListener(this));

		builder.create().show();
	}
}
