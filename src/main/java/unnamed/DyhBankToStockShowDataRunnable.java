/*
 * Runnable that passes a captured BaseDecoder to DyhBankToStock.showConfirmDialogOf when run, so
 * the call happens wherever and whenever the runnable is posted.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockShowDataRunnable implements Runnable {

    final DyhBankToStock stock;
    final BaseDecoder data;

    public DyhBankToStockShowDataRunnable(final DyhBankToStock stock, final BaseDecoder data) {
        this.stock = stock;
        this.data = data;
    }

    @Override
    public void run() {
        DyhBankToStock.showConfirmDialogOf(this.stock, this.data);
    }
}
