/*
 * Runnable that, when run, fills the bank spinner of a DYHStockToBank from a captured string
 * array, fetching the spinner through getBankSpinner at run time.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankLoadRunnable implements Runnable {

    final String[] data;
    final DYHStockToBank bank;

    public DyhStockToBankLoadRunnable(final DYHStockToBank bank, final String[] data) {
        this.bank = bank;
        this.data = data;
    }

    @Override
    public void run() {
        DYHStockToBank.fillBankSpinner(this.bank, this.data, DYHStockToBank.getBankSpinner(this.bank));
    }
}
