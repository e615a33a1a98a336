/*
 * OK handler that does nothing itself; the platform closes the dialog on the button press, which
 * triggers AlertDismissListener.
 */
package unnamed;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final AlertDialogTask owner;

    AlertOkListener(AlertDialogTask alertDialogTask) {
        this.owner = alertDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
