/*
 * Dialog button handler that only closes the dialog and sends nothing, whichever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundDismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public FundDismissDialogListener(KFSJJjjrg owner) {
        this.owner = owner;
    }

    final KFSJJjjrg owner;
}
