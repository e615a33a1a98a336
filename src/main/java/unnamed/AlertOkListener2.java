/*
 * Handler for the OK button of AlertDialogTask3 that does nothing itself; the follow-up runs in
 * the dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

class AlertOkListener2 implements DialogInterface.OnClickListener
{
    final AlertDialogTask3 task;
    AlertOkListener2(AlertDialogTask3 task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface secondListener, int which)
    {
    }
}
