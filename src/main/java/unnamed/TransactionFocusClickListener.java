/*
 * Moves input focus on a Transaction when a dialog button is pressed. The code given at
 * construction picks the price input for 1 or the volume input for 2.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionFocusClickListener implements DialogInterface.OnClickListener {

    final Transaction transaction;
    final int which;

    public TransactionFocusClickListener(Transaction transaction, int which) {
        this.transaction = transaction;
        this.which = which;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The constructor's value decides, not the clicked button index; any other value does
        // nothing.
        switch (this.which) {
            case 1: {
                this.transaction.clearFocus();
                Transaction.getPriceInput(this.transaction).requestFocus();
                break;
            }
            case 2: {
                this.transaction.clearFocus();
                Transaction.getVolumeInput(this.transaction).requestFocus();
                break;
            }
        }
    }
}
