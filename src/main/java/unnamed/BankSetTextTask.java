/*
 * Runnable that writes its captured text into the view from getBankMoneyView; Android allows view
 * changes only on the thread that created the view, so it must run there.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class BankSetTextTask implements Runnable {
    final DyhStockToBank bank;
    final String text;

    public BankSetTextTask(DyhStockToBank bank, String text) {
        this.bank = bank;
        this.text = text;
    }

    @Override
    public void run() {
        DyhStockToBank.getBankMoneyView(bank).setText(text);
    }
}
