/*
 * Cancel button handler for the dialog built by ConfirmDialogRunnable: it only closes that dialog
 * and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final ConfirmDialogRunnable owner;
    final Dialog dialog;

    CancelClickListener2(ConfirmDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
