/*
 * Dismiss listener with an empty onDismiss, so attaching it changes nothing when the dialog
 * closes; the transaction is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class TransactionDismissListener implements DialogInterface.OnDismissListener {

	final RzrqTransaction transaction;

	public TransactionDismissListener(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void onDismiss(DialogInterface dialog) {
	}
}
