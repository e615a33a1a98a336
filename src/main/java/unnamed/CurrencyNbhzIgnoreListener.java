/*
 * Dialog button listener for DYHCurrencyNBHZ with an empty onClick, so the click sends nothing and
 * changes no state here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzIgnoreListener implements DialogInterface.OnClickListener {
	final DYHCurrencyNBHZ owner;

	public CurrencyNbhzIgnoreListener(DYHCurrencyNBHZ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
