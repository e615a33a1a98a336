/*
 * Dialog button listener for DYHCurrencyNBHZ whose onClick does nothing, leaving both the dialog
 * and the owner untouched by this code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzNoopListener implements DialogInterface.OnClickListener {
	final DYHCurrencyNBHZ owner;

	public CurrencyNbhzNoopListener(DYHCurrencyNBHZ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
