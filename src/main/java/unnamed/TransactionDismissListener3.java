/*
 * Dismiss callback that keeps a Transaction reference and runs no code when its dialog is
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionDismissListener3 implements DialogInterface.OnDismissListener {

    final Transaction transaction;

    public TransactionDismissListener3(Transaction transaction) {
        this.transaction = transaction;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
