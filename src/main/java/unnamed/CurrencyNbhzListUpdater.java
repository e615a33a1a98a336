/*
 * Runnable that passes the captured string items to DYHCurrencyNBHZ.fillAccountsFor for its owner
 * when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHCurrencyNBHZ;

public class CurrencyNbhzListUpdater implements Runnable {
	final DYHCurrencyNBHZ owner;
	final String[] items;

	public CurrencyNbhzListUpdater(DYHCurrencyNBHZ owner, String[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		DYHCurrencyNBHZ.fillAccountsFor(owner, items);
	}
}
