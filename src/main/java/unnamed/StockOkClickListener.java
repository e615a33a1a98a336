/*
 * OK button handler for StockConfirmRunnable's dialog. It sends the 2633/2025 request with a null
 * payload for the owner's session, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjsg;

class StockOkClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The session value comes from the KFSJJjjsg held by the confirm runnable, not from this
        // listener.
        AppServiceFacade.sendRequestAuto(2633, 2025, KFSJJjjsg.fetchSessionIdOf(this.confirmRunnable.owner), null);
        this.dialog.dismiss();
    }

    StockOkClickListener(StockConfirmRunnable stockConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = stockConfirmRunnable;
        this.dialog = dialog;
    }

    final StockConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
