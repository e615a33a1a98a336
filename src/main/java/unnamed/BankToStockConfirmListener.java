/*
 * Confirm-button listener for DYHBankToStock that sends an automatic request with two fixed codes
 * and the owner's instance id, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockConfirmListener implements
		DialogInterface.OnClickListener {
	final DYHBankToStock owner;

	public BankToStockConfirmListener(DYHBankToStock owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppServiceFacade.sendRequestAuto(2902, 20002,
				DYHBankToStock.getInstanceIdOf(owner), "");
		dialog.dismiss();
	}
}
