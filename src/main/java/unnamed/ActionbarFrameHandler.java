/*
 * Handler that, on message 1, resets the static WeiTuoActionbarFrame.lastPosition to -1; any other
 * message code leaves it unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.v14.WeiTuoActionbarFrame;

public class ActionbarFrameHandler extends Handler {
    final WeiTuoActionbarFrame frame;

    public ActionbarFrameHandler(WeiTuoActionbarFrame frame) {
        this.frame = frame;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WeiTuoActionbarFrame.lastPosition = -1;
                break;
            default:
        }
    }
}
