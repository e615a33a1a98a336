/*
 * Timer task that, when it fires, clears the persistent flag on its PushPacket callback; with a
 * null callback it does nothing, and the stored view is not touched.
 */
package unnamed;

import com.evtanix.android.view.BindMobile;

import java.util.TimerTask;

public class MobileBindTimeoutTask
        extends TimerTask {
    @Override
    public void run() {
        if (callback != null) {
            callback.setPersistent(false);
        }
    }

    final BindMobile mobileView;
    final PushPacket callback;

    public MobileBindTimeoutTask(BindMobile phoneView, PushPacket cb) {
        this.mobileView = phoneView;
        this.callback = cb;
    }
}
