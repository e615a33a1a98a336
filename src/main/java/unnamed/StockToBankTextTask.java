/*
 * Runnable that sets the stored text on the layout's bank money view when run, so the change can
 * be posted to the thread that runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankTextTask implements Runnable {

    final WeiTuoStockToBankLayout layout;

    final String text;

    public StockToBankTextTask(WeiTuoStockToBankLayout layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        WeiTuoStockToBankLayout.getBankMoneyView(layout).setText(text);
    }
}
