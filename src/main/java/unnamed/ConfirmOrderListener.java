/*
 * Confirm button handler: it calls callRequestData on the WithDrawals owner first and only then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.v14.WithDrawals;

class ConfirmOrderListener implements View.OnClickListener {
    final ConfirmDialogTask owner;

    ConfirmOrderListener(ConfirmDialogTask confirmDialogTask) {
        this.owner = confirmDialogTask;
    }

    @Override
    public void onClick(View view) {
        WithDrawals.callRequestData(this.owner.withdrawals);
        WithDrawals.getDialog(this.owner.withdrawals).dismiss();
    }
}
