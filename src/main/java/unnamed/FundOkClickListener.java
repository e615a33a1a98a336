/*
 * OK button handler for FundConfirmRunnable's dialog. It sends the 2632/2022 request with a null
 * payload for the owner's account, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjrg;

class FundOkClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The account index comes from the KFSJJjjrg held by the confirm runnable, not from this
        // listener.
        AppServiceFacade.sendRequestAuto(2632, 2022, KFSJJjjrg.getAccountIndex(this.confirmRunnable.owner), null);
        this.dialog.dismiss();
    }

    FundOkClickListener(FundConfirmRunnable fundConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = fundConfirmRunnable;
        this.dialog = dialog;
    }

    final FundConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
