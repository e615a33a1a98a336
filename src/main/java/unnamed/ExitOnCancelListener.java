/*
 * Dialog cancel callback that finishes the given logo activity, so cancelling the dialog, for
 * example with the back key, closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final AndroidLogoActivity activity;
    public ExitOnCancelListener(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
