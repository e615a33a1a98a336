/*
 * Runnable that holds a BaseDecoder result with its layout. When run, it hands them to
 * WeiTuoStockToBankLayout.dispatchConfirmDialog on the thread that runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankDataTask implements Runnable {

    final BaseDecoder data;
    final WeiTuoStockToBankLayout layout;

    public StockToBankDataTask(WeiTuoStockToBankLayout layout, BaseDecoder data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void run() {
        WeiTuoStockToBankLayout.dispatchConfirmDialog(layout, data);
    }
}
