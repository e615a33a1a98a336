/*
 * Behaves like ExitOnCancelListener: cancelling the dialog finishes the given logo activity,
 * whatever dialog was cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class QuitOnCancelListener implements DialogInterface.OnCancelListener {
    final AndroidLogoActivity activity;
    public QuitOnCancelListener(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
