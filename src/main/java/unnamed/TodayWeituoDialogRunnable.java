/*
 * Shows an alert with the given title and message, built on the TodayWeituo's context, with a
 * single OK button that only closes it. Since it creates and shows a dialog, run() must execute on
 * the UI thread. The attached TodayWeituoDismissListener does nothing on dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoDialogRunnable implements Runnable {

    final TodayWeituo weituo;
    final String title;
    final String message;

    public TodayWeituoDialogRunnable(TodayWeituo weituo, String str, String str2) {
        this.weituo = weituo;
        this.title = str;
        this.message = str2;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.weituo.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(R.string.button_ok, null);
        Dialog dialogObj = builder.create();
        dialogObj.setOnDismissListener(new TodayWeituoDismissListener(this));
        dialogObj.show();
    }

}
