/*
 * Runnable that applies a captured visibility value, for example View.GONE, to the target view;
 * post it to the thread that owns that view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.DYHBankToStock;

public class BankToStockVisibilityUpdater implements Runnable {
	final DYHBankToStock stock;
	final View target;
	final int visibility;

	public BankToStockVisibilityUpdater(DYHBankToStock stock, View target,
			int visibility) {
		this.stock = stock;
		this.target = target;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		target.setVisibility(visibility);
	}
}
