/*
 * Runnable that splits its text on newlines and passes the pieces to setSpinnerItemsOf; "a\nb" and
 * "a\nb\n" both give the two items a and b.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockSplitLinesRunnable implements Runnable {

    final DyhBankToStock stock;
    final String lines;

    public DyhBankToStockSplitLinesRunnable(DyhBankToStock stock, String lines) {
        this.stock = stock;
        this.lines = lines;
    }

    @Override
    public void run() {
        DyhBankToStock.setSpinnerItemsOf(this.stock, this.lines.split("\n"));
    }
}
