/*
 * Runnable that holds a decoded response and, when run, passes it with the bank component to
 * showConfirm.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class BankRecordTask implements Runnable {
    final DyhStockToBank bank;
    final BaseDecoder transferData;

    public BankRecordTask(DyhStockToBank bank, BaseDecoder transferData) {
        this.bank = bank;
        this.transferData = transferData;
    }

    @Override
    public void run() {
        DyhStockToBank.showConfirm(bank, transferData);
    }
}
