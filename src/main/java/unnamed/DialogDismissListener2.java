/*
 * Cancel-button handler for RepurchaseConfirmDialog that only dismisses the dialog it was given;
 * the owner reference is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final RepurchaseConfirmDialog owner;
    final Dialog dialog;
    DialogDismissListener2(RepurchaseConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
