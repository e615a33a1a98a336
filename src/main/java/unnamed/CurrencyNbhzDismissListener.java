/*
 * Dialog button listener for DYHCurrencyNBHZ that only dismisses the dialog it was clicked in,
 * whichever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzDismissListener implements
		DialogInterface.OnClickListener {
	final DYHCurrencyNBHZ owner;

	public CurrencyNbhzDismissListener(DYHCurrencyNBHZ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
