package unnamed;

import com.evtanix.android.weituo.component.DYHStockAndBKTransferHistory;

/**
 * Carries a BaseDecoder to the history screen so setData runs wherever this runnable is
 * posted.
 */
public class DyhStockAndBkSetDataRunnable implements Runnable {

    final DYHStockAndBKTransferHistory history;
    final BaseDecoder data;

    public DyhStockAndBkSetDataRunnable(final DYHStockAndBKTransferHistory history, final BaseDecoder data) {
        this.history = history;
        this.data = data;
    }

    @Override
    public void run() {
        this.history.setData(this.data);
    }
}
