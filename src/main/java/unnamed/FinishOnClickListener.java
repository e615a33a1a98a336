/*
 * Dialog button callback that finishes the given logo activity whichever button was pressed, since
 * the which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;
    public FinishOnClickListener(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
