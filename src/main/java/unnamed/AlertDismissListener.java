/*
 * Reacts to an AlertDialogTask dialog closing, but only for the two types 3008 and 3009.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.v14.WithDrawals;

class AlertDismissListener implements DialogInterface.OnDismissListener {
    final AlertDialogTask owner;

    AlertDismissListener(AlertDialogTask alertDialogTask) {
        this.owner = alertDialogTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // With an adapter present, more than one row re-requests status, while one or zero rows
        // resets the adapter instead; a getCount of 1, for example, resets.
        if ((3008 == this.owner.type || 3009 == this.owner.type) && WithDrawals.getAdapter(this.owner.withdrawals) != null) {
            if (WithDrawals.getAdapter(this.owner.withdrawals).getCount() > 1) {
                WithDrawals.callRequestStatus(this.owner.withdrawals);
            } else {
                WithDrawals.callResetAdapter(this.owner.withdrawals);
            }
        }
    }
}
