/*
 * Runnable that loads the captured items into the owner's bank spinner through setupSpinnerOf; it
 * touches views, so post it to the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockUpdateTask implements Runnable {
	final DYHBankToStock stock;
	final String[] items;

	public BankToStockUpdateTask(DYHBankToStock stock, String[] items) {
		this.stock = stock;
		this.items = items;
	}

	@Override
	public void run() {
		DYHBankToStock.setupSpinnerOf(stock, items,
				DYHBankToStock.getBankSpinner(stock));
	}
}
