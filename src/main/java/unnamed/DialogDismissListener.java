/*
 * When a dialog closes, makes the transaction's buy button clickable again, and does nothing if
 * the transaction has no buy button at that moment.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

	final RzrqTransaction transaction;

	public DialogDismissListener(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void onDismiss(DialogInterface dialog) {
		if (RzrqTransaction.getBuyButton(this.transaction) != null)
			RzrqTransaction.getBuyButton(this.transaction).setClickable(true);
	}
}
