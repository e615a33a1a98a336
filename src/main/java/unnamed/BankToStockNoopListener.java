/*
 * Dialog button listener for DYHBankToStock with an empty onClick, so choosing that button
 * triggers no request or state change here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockNoopListener implements DialogInterface.OnClickListener {
	final DYHBankToStock owner;

	public BankToStockNoopListener(DYHBankToStock owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
