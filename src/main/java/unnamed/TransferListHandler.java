/*
 * Handler that refreshes the transfer record's list adapter when it gets message 1; other codes
 * are ignored, and the constructor's second argument is unused.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqYzzzTransferRecord;

public class TransferListHandler extends Handler {
    final RzrqYzzzTransferRecord record;
    private TransferListHandler(RzrqYzzzTransferRecord record) {
        this.record = record;
    }
    public TransferListHandler(RzrqYzzzTransferRecord record, TransferListShower ignored) {
        this(record);
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RzrqYzzzTransferRecord.getAdapter(record).notifyDataSetChanged();
                break;
        }
    }
}
