/*
 * Runnable that fills the query owner's bank spinner with the captured items through
 * populateSpinner; it touches a view, so run it on the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferQueryUpdater implements Runnable {
	final DYHInternalTransferQuery owner;
	final String[] items;

	public InternalTransferQueryUpdater(DYHInternalTransferQuery owner,
			String[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		DYHInternalTransferQuery.populateSpinner(owner, items,
				DYHInternalTransferQuery.getBankSpinner(owner));
	}
}
