/*
 * Closes the confirmation dialog built by StockConfirmRunnable when its cancel button is tapped,
 * and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class StockCancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    StockCancelClickListener(StockConfirmRunnable stockConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = stockConfirmRunnable;
        this.dialog = dialog;
    }

    final StockConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
