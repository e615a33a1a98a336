/*
 * Handles a click on the alert shown by ShowAlertTask. If the task is cancelable, it reports the
 * login result to the listener, stops the progress bar and closes all login activities. The dialog
 * is dismissed in every case.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evtanix.android.weituo.component.NewLogin;

class ShowAlertTaskClickListener implements OnClickListener {
	final ShowAlertTask task;

	ShowAlertTaskClickListener(ShowAlertTask showAlertTask) {
		task = showAlertTask;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		
		if (task.cancelable) {
			NewLogin.getListener(task.owner).onResult(NewLogin.getResult(task.owner));
			
			NewLogin.cancelProgressbarIfLoading(task.owner);
			
			NewLogin.getLoginActivity(task.owner).closeAll();
		}
		arg0.dismiss();
	}
}
