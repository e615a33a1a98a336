/*
 * Handler for DYHStockAndBKTransferHistory that reacts only to message 1, casting msg.obj to
 * ErrorResponse and passing it to showErrorDialog; other codes reach the empty default branch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHStockAndBKTransferHistory;

public class DyhStockAndBkHistoryHandler extends Handler {

    final DYHStockAndBKTransferHistory history;

    public DyhStockAndBkHistoryHandler(final DYHStockAndBKTransferHistory history) {
        this.history = history;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                DYHStockAndBKTransferHistory.showErrorDialog(this.history, (ErrorResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
