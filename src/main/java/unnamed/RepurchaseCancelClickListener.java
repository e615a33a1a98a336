/*
 * Closes the RepurchaseConfirmRunnable dialog on cancel, leaving the selected item unchanged and
 * sending no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RepurchaseCancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    RepurchaseCancelClickListener(RepurchaseConfirmRunnable repurchaseConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = repurchaseConfirmRunnable;
        this.dialog = dialog;
    }

    final RepurchaseConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
