/*
 * Runnable that shows a dialog on the stored WeiTuoTransferResult using the ErrorResponse's title
 * and message. The response must not be null when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultUpdateTask implements Runnable {

    final WeiTuoTransferResult result;

    final ErrorResponse errorResponse;

    public TransferResultUpdateTask(WeiTuoTransferResult result, ErrorResponse errorResponse) {
        this.result = result;
        this.errorResponse = errorResponse;
    }

    @Override
    public void run() {
        WeiTuoTransferResult.dispatchDialog(result, errorResponse.getTitle(), errorResponse.getMessage());
    }
}
