/*
 * Confirm listener for DYHCurrencyNBHZ that first calls clearInputsFor(owner, 2), then sends an
 * automatic request with two fixed codes and the owner's instance id, and finally dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzConfirmListener implements
		DialogInterface.OnClickListener {
	final DYHCurrencyNBHZ owner;

	public CurrencyNbhzConfirmListener(DYHCurrencyNBHZ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DYHCurrencyNBHZ.clearInputsFor(owner, 2);

		AppServiceFacade.sendRequestAuto(2904, 20009,
				DYHCurrencyNBHZ.getInstanceId(owner), "");
		dialog.dismiss();
	}
}
