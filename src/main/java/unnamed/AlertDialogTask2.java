/*
 * Timer task that reads a four-entry saved reminder record from the app frame. If the record's
 * shown flag is still "false" and its message is non-empty, it shows the message as a tip dialog.
 * It then saves the record back with the flag set to "true". After the checks the timer is
 * cancelled, so a repeating schedule does not run it again.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.Hexin;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlertDialogTask2 extends TimerTask {

    final Hexin activity;
    final Timer timer;

    public AlertDialogTask2(Hexin activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }


    public void run() {
        String dialogTitle = this.activity.getResources().getString(R.string.dialog_alert_title);
        ArrayList _wxtsMessages = ((AndroidAppFrame) Hexin.getFrame(this.activity)).readWxtsMessages();

        // Entries are read in the order username, business tag, shown flag, message. A list of any
        // other size is ignored, but the timer is still cancelled.
        if (_wxtsMessages != null && _wxtsMessages.size() == 4) {
            String username = (String) _wxtsMessages.get(0);
            String businessTag = (String) _wxtsMessages.get(1);
            String showedFlag = (String) _wxtsMessages.get(2);
            String message = (String) _wxtsMessages.get(3);

            String shouldShowFlag = "false";

            // Only a record whose flag is the string "false" is shown. Saving it back as "true"
            // makes the next run skip it.
            if (shouldShowFlag.equals(showedFlag)) {
                if (message != null && !"".equals(message)) {
                    if (this.activity != null && !this.activity.isFinishing()) {
                        Hexin.pageManager.showTipDialog(dialogTitle, message);
                        ((AndroidAppFrame) Hexin.getFrame(this.activity)).saveWxtsMessage(username, businessTag, "true", message);
                    }
                }
            }
        }
        this.timer.cancel();
    }

}
