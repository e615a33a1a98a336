/*
 * Dialog button handler that returns focus to one input of the transaction: mode 1 targets the
 * price field, mode 2 the volume field, and any other mode does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class FocusOnClickListener implements DialogInterface.OnClickListener {

	final RzrqTransaction transaction;
	final int mode;

	public FocusOnClickListener(RzrqTransaction transaction, int mode) {
		this.transaction = transaction;
		this.mode = mode;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (this.mode) {
		case 1:
			this.transaction.clearFocus();
			RzrqTransaction.getPriceInput(this.transaction).requestFocus();
			break;
		case 2:
			this.transaction.clearFocus();
			RzrqTransaction.getVolumeInput(this.transaction).requestFocus();
			break;
		}
	}
}
