/*
 * OK-button handler for ConfirmDialogTask4 that first asks WithDrawals for the list through
 * requestList and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

class OkClickListener implements View.OnClickListener
{
    final ConfirmDialogTask4 task;
    OkClickListener(ConfirmDialogTask4 task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }
    final Dialog dialog;

    @Override
    public void onClick(View view)
    {
        WithDrawals.requestList(task.withDrawals);
        dialog.dismiss();
    }
}
