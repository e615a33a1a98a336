/*
 * Runs after an AlertDialogTask3 alert closes. For types 3008 and 3009, and only when the
 * WithDrawals adapter exists, it requests detail if the adapter holds two or more rows, and
 * otherwise resets the adapter.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WithDrawals;

class AlertDismissListener2 implements DialogInterface.OnDismissListener
{
    final AlertDialogTask3 task;
    AlertDismissListener2(AlertDialogTask3 task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface secondListener)
    {
        if ((3008 == task.type || 3009 == task.type) && WithDrawals.getAdapter(task.withDrawals) != null)
        {
            if (WithDrawals.getAdapter(task.withDrawals).getCount() > 1)
            {
                WithDrawals.requestDetail(task.withDrawals);
            }
            else
            {
                WithDrawals.resetAdapter(task.withDrawals);
            }
        }
    }
}
