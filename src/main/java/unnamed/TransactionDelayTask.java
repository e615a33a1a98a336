/*
 * TableData tied to a transaction, with its kind set to 5000 in the constructor.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class TransactionDelayTask extends TableData {

	final RzrqTransaction transaction;

	public TransactionDelayTask(RzrqTransaction transaction) {
		this.transaction = transaction;
		setKind(5000);
	}
}
