/*
 * Runnable that sends a one-control query for the transaction's account through
 * AppServiceFacade.sendRequestAuto; the body is key=value lines with control 0 set to 0.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class SendQueryRunnable implements Runnable {

	final RzrqTransaction transaction;

	public SendQueryRunnable(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void run() {
		StringBuffer sb = new StringBuffer("reqctrl=5113\n");
		sb.append("ctrlcount=1\n");
		sb.append("ctrlid_0=36647\n");
		sb.append("ctrlvalue_0=").append("0");
		AppServiceFacade.sendRequestAuto(2604, 1978, RzrqTransaction.getAccountIdOf(this.transaction),
				sb.toString());
	}
}
