/*
 * Runnable that writes a fixed string into the view returned by DyhBankToStock.getMoneyView, so
 * the text update can be posted and run later.
 */
package unnamed;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockSetTextRunnable implements Runnable {
    final DyhBankToStock stock;
    final String text;

    public DyhBankToStockSetTextRunnable(final DyhBankToStock stock, final String text) {
        this.stock = stock;
        this.text = text;
    }

    @Override
    public void run() {
        DyhBankToStock.getMoneyView(this.stock).setText(this.text);
    }
}
