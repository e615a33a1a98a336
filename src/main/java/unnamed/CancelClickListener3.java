/*
 * Cancel-button handler for the ConfirmDialogTask4 dialog; it only dismisses the dialog and sends
 * no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelClickListener3 implements View.OnClickListener
{
    final ConfirmDialogTask4 task;
    CancelClickListener3(ConfirmDialogTask4 task, Dialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }
    final Dialog dialog;

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
