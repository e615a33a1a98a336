/*
 * Closes the confirmation dialog built by FundConfirmRunnable when its cancel button is tapped,
 * and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class FundCancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    FundCancelClickListener(FundConfirmRunnable fundConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = fundConfirmRunnable;
        this.dialog = dialog;
    }

    final FundConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
