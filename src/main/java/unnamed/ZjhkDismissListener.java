/*
 * Cancel-button handler for ZjhkConfirmDialog that only dismisses its dialog; the owner reference
 * is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ZjhkDismissListener implements View.OnClickListener {
    final ZjhkConfirmDialog owner;
    final Dialog dialog;
    ZjhkDismissListener(ZjhkConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
