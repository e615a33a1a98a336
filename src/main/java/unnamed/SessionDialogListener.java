/*
 * Resets the app-wide exit-dialog-shown flag to false when a dialog button is pressed. It does not
 * dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

class SessionDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppServiceFacade.getAppInfo().setExitDialogShown(false);
    }

    SessionDialogListener(ExitConfirmDialog exitConfirmDialog) {
        this.owner = exitConfirmDialog;
    }

    final ExitConfirmDialog owner;
}
