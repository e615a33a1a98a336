/*
 * Dismiss listener for the ConfirmDialogTask4 dialog that keeps the task but does nothing on
 * close.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener4 implements DialogInterface.OnDismissListener
{
    final ConfirmDialogTask4 task;
    ConfirmDismissListener4(ConfirmDialogTask4 task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }
}
