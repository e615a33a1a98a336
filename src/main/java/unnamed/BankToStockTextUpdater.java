/*
 * Runnable that writes the captured string into the owner's bank money view; it touches a view, so
 * run it on the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockTextUpdater implements Runnable {
	final DYHBankToStock stock;
	final String text;

	public BankToStockTextUpdater(DYHBankToStock stock, String text) {
		this.stock = stock;
		this.text = text;
	}

	@Override
	public void run() {
		DYHBankToStock.getBankMoneyView(stock).setText(text);
	}
}
