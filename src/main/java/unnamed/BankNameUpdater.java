/*
 * Runnable that writes the given bank name, after a fixed transfer-bank label, into the bank row
 * of the RzrqYzzzTransform it was built with.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class BankNameUpdater implements Runnable {
    final RzrqYzzzTransform transform;
    final String bankName;
    public BankNameUpdater(RzrqYzzzTransform transform, String bankName) {
        this.transform = transform;
        this.bankName = bankName;
    }
    public void run() {
        RzrqYzzzTransform.getBankRow(transform).setText("转账银行:" + bankName);
    }
}
