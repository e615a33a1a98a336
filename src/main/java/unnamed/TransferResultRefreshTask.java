/*
 * Captures a transfer result and its record models so that a later run() passes both to
 * WeiTuoTransferResult.dispatchModels.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultRefreshTask implements Runnable {

    final WeiTuoTransferResult result;
    final TransferRecordModel[] models;

    public TransferResultRefreshTask(WeiTuoTransferResult result, TransferRecordModel[] models) {
        this.result = result;
        this.models = models;
    }

    @Override
    public void run() {
        // The array passed in is handed on as stored, not copied.
        WeiTuoTransferResult.dispatchModels(result, models);
    }
}
