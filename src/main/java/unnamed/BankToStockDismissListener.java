/*
 * Dialog button listener for DYHBankToStock that only dismisses the dialog it was clicked in,
 * whichever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockDismissListener implements
		DialogInterface.OnClickListener {
	final DYHBankToStock owner;

	public BankToStockDismissListener(DYHBankToStock owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
