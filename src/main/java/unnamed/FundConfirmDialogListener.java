/*
 * Dialog button handler that sends the 2632/2022 request with a one-line payload for the owner's
 * account, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppServiceFacade.sendRequestAuto(2632, 2022, KFSJJjjrg.getAccountIndex(this.owner), "reqtype=262144");
        dialogInterface.dismiss();
    }

    public FundConfirmDialogListener(KFSJJjjrg owner) {
        this.owner = owner;
    }

    final KFSJJjjrg owner;
}
