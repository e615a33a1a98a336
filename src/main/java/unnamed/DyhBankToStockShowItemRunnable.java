/*
 * Runnable that, when run, reads the title and message from a captured ErrorResponse and hands
 * both to DyhBankToStock.showDialogOf for the given DyhBankToStock.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockShowItemRunnable implements Runnable {

    final DyhBankToStock stock;
    final ErrorResponse item;

    public DyhBankToStockShowItemRunnable(final DyhBankToStock stock, final ErrorResponse item) {
        this.stock = stock;
        this.item = item;
    }

    @Override
    public void run() {
        DyhBankToStock.showDialogOf(this.stock, this.item.getTitle(), this.item.getMessage());
    }
}
