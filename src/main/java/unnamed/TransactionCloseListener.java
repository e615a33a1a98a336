/*
 * Dismiss callback holding a Transaction; when the dialog closes it runs no code, so closing has
 * no effect on the transaction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionCloseListener implements DialogInterface.OnDismissListener {

    final Transaction transaction;

    public TransactionCloseListener(Transaction transaction) {
        this.transaction = transaction;
    }

    public void onDismiss(DialogInterface arg0) {
    }

}
