/*
 * Runnable that splits its captured text into lines and hands them to fillBankSpinner on the given
 * bank.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class BankLinesTask implements Runnable {
    final DyhStockToBank bank;
    final String text;

    public BankLinesTask(DyhStockToBank bank, String text) {
        this.bank = bank;
        this.text = text;
    }

    @Override
    public void run() {
        // split removes trailing empty strings: "a\nb\n" gives {"a", "b"}, while "" gives a single
        // empty item.
        DyhStockToBank.fillBankSpinner(bank, text.split("\n"));
    }
}
