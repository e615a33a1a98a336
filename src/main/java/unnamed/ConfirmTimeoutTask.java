/*
 * Timer task that, when it fires, clears the persistent flag on its PushPacket callback; with a
 * null callback it does nothing, and the stored confirm view is not touched.
 */
package unnamed;

import com.evtanix.android.view.BindMobileConfirm;

import java.util.TimerTask;

public class ConfirmTimeoutTask extends TimerTask {
    @Override
    public void run() {
        if (callback != null) {
            callback.setPersistent(false);
        }
    }

    final BindMobileConfirm confirmView;
    final PushPacket callback;

    public ConfirmTimeoutTask(BindMobileConfirm confirm, PushPacket cb) {
        this.confirmView = confirm;
        this.callback = cb;
    }

}
