/*
 * Handler for DYHInternalTransferQuery that acts only on message 1, treating msg.obj as an
 * ErrorResponse and passing it to showErrorDialog. Other message codes are ignored, and a message
 * 1 carrying any other obj type fails the cast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class DyhInternalTransferQueryHandler extends Handler {

    final DYHInternalTransferQuery transferQuery;

    public DyhInternalTransferQueryHandler(final DYHInternalTransferQuery transferQuery) {
        this.transferQuery = transferQuery;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                DYHInternalTransferQuery.showErrorDialog(this.transferQuery, (ErrorResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
