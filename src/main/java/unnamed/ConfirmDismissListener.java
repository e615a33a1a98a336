/*
 * Dismiss handler for the confirm dialog that does nothing, so closing the dialog by itself
 * triggers no request.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmDialogTask owner;

    ConfirmDismissListener(ConfirmDialogTask confirmDialogTask) {
        this.owner = confirmDialogTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
