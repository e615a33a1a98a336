package unnamed;

import com.evtanix.android.weituo.component.DyhStockToBank;

/**
 * Runnable that passes a transfer record to the bank component so it can show its confirm dialog.
 */
public class BankRecordTask implements Runnable {
    final DyhStockToBank bank;
    final BankTransferData transferData;

    public BankRecordTask(DyhStockToBank bank, BankTransferData transferData) {
        this.bank = bank;
        this.transferData = transferData;
    }

    @Override
    public void run() {
        DyhStockToBank.dispatchConfirmDialog(bank, transferData);
    }
}
