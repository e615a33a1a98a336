/*
 * Runnable that reads the result's current model array and passes it back to
 * WeiTuoTransferResult.dispatchModels when run.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultRefreshTask implements Runnable {

    final WeiTuoTransferResult result;

    public TransferResultRefreshTask(WeiTuoTransferResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        WeiTuoTransferResult.dispatchModels(result, WeiTuoTransferResult.getModels(result));
    }
}
