/*
 * Runnable that shows a dialog on the stored layout with the ErrorResponse's title and message.
 * The response must not be null when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankRefreshTask implements Runnable {

    final WeiTuoStockToBankLayout layout;

    final ErrorResponse info;

    public StockToBankRefreshTask(WeiTuoStockToBankLayout layout, ErrorResponse info) {
        this.layout = layout;
        this.info = info;
    }

    @Override
    public void run() {
        WeiTuoStockToBankLayout.dispatchDialog(layout, info.getTitle(), info.getMessage());
    }
}
