/*
 * Runnable that writes the captured text into the owner's stock money value view; run it on the
 * thread that owns that view.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzTextUpdater implements Runnable {
	final DYHCurrencyNBHZ owner;
	final String text;

	public CurrencyNbhzTextUpdater(DYHCurrencyNBHZ owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		DYHCurrencyNBHZ.getStockMoneyValue(owner).setText(text);
	}
}
