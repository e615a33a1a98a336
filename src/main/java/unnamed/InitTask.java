/*
 * Timer task that sends one request through AppServiceFacade, then cancels and clears the
 * application's quit timer and marks a quit as pending.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.util.TimerTask;

public class InitTask extends TimerTask {

    final HexinApplication app;

    public InitTask(HexinApplication app) {
        this.app = app;
    }


    public void run() {
        AppServiceFacade.sendRequestEx(2680, 1817, -1, "reqctrl=2021", true, true);
        // A cancelled java.util.Timer cannot schedule again, so the reference is cleared right
        // after cancelling it.
        HexinApplication.getQuitTimer(this.app).cancel();
        HexinApplication.setQuitTimer(this.app, null);
        HexinApplication.setQuitPending(this.app, true);
    }

}
