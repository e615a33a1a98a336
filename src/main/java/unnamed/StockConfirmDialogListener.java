/*
 * Dialog button handler that sends the 2633/2025 request with a one-line payload for the owner's
 * session, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppServiceFacade.sendRequestAuto(2633, 2025, KFSJJjjsg.fetchSessionIdOf(this.owner), "reqtype=262144");
        dialogInterface.dismiss();
    }

    public StockConfirmDialogListener(KFSJJjjsg owner) {
        this.owner = owner;
    }

    final KFSJJjjsg owner;
}
