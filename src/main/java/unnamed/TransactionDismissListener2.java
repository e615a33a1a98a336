/*
 * Dismiss listener whose onDismiss does nothing, so closing the dialog has no effect here; the
 * stored transaction is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class TransactionDismissListener2 implements DialogInterface.OnDismissListener {

	final RzrqTransaction transaction;

	public TransactionDismissListener2(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void onDismiss(DialogInterface dialog) {
	}
}
