/*
 * Runnable that carries an ErrorResponse to a DyhStockToBank and, when run, passes the response's
 * title and message to showDialog.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class BankInfoTask implements Runnable {
    final DyhStockToBank bank;
    final ErrorResponse info;

    public BankInfoTask(DyhStockToBank bank, ErrorResponse info) {
        this.bank = bank;
        this.info = info;
    }

    @Override
    public void run() {
        DyhStockToBank.showDialog(bank, info.getTitle(), info.getMessage());
    }
}
