/*
 * Runnable that, when run, asks the transaction's chicang list to reload through requestByRefresh.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class RefreshRunnable implements Runnable {

	final RzrqTransaction transaction;

	public RefreshRunnable(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void run() {
		RzrqTransaction.getChicangList(this.transaction).requestByRefresh();
	}
}
