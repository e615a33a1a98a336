/*
 * Dialog button callback that tells the activity's update manager the user confirmed, passing the
 * activity, and then finishes the activity whichever button fired it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class ProceedOnClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;
    public ProceedOnClickListener(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidLogoActivity.getUpdateManager(activity).onConfirmed(activity);
        activity.finish();
    }
}
