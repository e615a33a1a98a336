/*
 * Runnable that splits its text on newlines and passes the pieces to dispatchBankOptions. For
 * example, "A\nB\n" gives two entries, because split drops trailing empty strings.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankLinesTask implements Runnable {

    final WeiTuoStockToBankLayout layout;

    final String text;

    public StockToBankLinesTask(WeiTuoStockToBankLayout layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        String as[] = text.split("\n");
        WeiTuoStockToBankLayout.dispatchBankOptions(layout, as);
    }
}
