/*
 * On a dialog click, turns off retries in the app info and sets the communication service to state
 * 4, then registers a ResetAction(1) callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.CommunicationService;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final ExitConfirmDialog dialog;

	LogoutClickListener(ExitConfirmDialog exitConfirmDialog) {
		this.dialog = exitConfirmDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AppServiceFacade.getAppInfo().setRetryEnabled(false);
		CommunicationService service = CommunicationService
				.getInstance();
		// With no service instance, the state change is skipped, but the callback is still
		// registered.
		if (service != null) {
			service.setState(4);
		}
		AppServiceFacade.registerCallback(new ResetAction(1));
	}
}
