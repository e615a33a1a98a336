/*
 * Runnable that writes the given amount, after a transferable-funds label, into the
 * available-money view of the RzrqYzzzTransform.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class TransferableFundsUpdater implements Runnable {
    final RzrqYzzzTransform transform;
    final String amount;
    public TransferableFundsUpdater(RzrqYzzzTransform transform, String amount) {
        this.transform = transform;
        this.amount = amount;
    }
    public void run() {
        RzrqYzzzTransform.getAvailableMoney(transform).setText("可转资金：" + amount);
    }
}
