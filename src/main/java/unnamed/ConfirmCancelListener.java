/*
 * Cancel button handler for the withdrawal confirm dialog; it only dismisses the dialog stored in
 * WithDrawals and sends nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.v14.WithDrawals;

class ConfirmCancelListener implements View.OnClickListener {
    final ConfirmDialogTask owner;

    ConfirmCancelListener(ConfirmDialogTask confirmDialogTask) {
        this.owner = confirmDialogTask;
    }

    @Override
    public void onClick(View view) {
        WithDrawals.getDialog(this.owner.withdrawals).dismiss();
    }
}
