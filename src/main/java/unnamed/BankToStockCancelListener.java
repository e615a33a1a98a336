/*
 * Dialog button listener bound to a DYHBankToStock; its onClick is empty, so a click sends no
 * request and changes nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockCancelListener implements DialogInterface.OnClickListener {
	final DYHBankToStock owner;

	public BankToStockCancelListener(DYHBankToStock owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
