/*
 * OK button handler for ConfirmDialogRunnable's dialog: it resets the form, sends the confirmed
 * request and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.RzrqDbpTransaction;

class ConfirmClickListener3 implements View.OnClickListener {
    final ConfirmDialogRunnable owner;
    final Dialog dialog;

    ConfirmClickListener3(ConfirmDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Code 4 goes to the transaction's handler; TransactionHandler treats 4 as a form reset.
        // The request then carries the owner's confirmType with no text body.
        RzrqDbpTransaction.getHandler(this.owner.transaction).sendEmptyMessage(4);
        AppServiceFacade.sendRequestAuto(2604, this.owner.confirmType, RzrqDbpTransaction.getSeatIndex(this.owner.transaction), null);
        this.dialog.dismiss();
    }
}
