/*
 * Handler for DYHZjlscxransferHistory that handles only message 1, casting msg.obj to
 * ErrorResponse and passing it to showError; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.DYHZjlscxransferHistory;

public class DyhZjlscxransferHistoryHandler extends Handler {

    final DYHZjlscxransferHistory history;

    public DyhZjlscxransferHistoryHandler(final DYHZjlscxransferHistory history) {
        this.history = history;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                DYHZjlscxransferHistory.showError(this.history, (ErrorResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
