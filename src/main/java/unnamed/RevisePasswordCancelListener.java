/*
 * Dialog click listener for a WeiTuoRevisePassword. It keeps a reference to that screen, but its
 * onClick body has no statements, so a press runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class RevisePasswordCancelListener implements DialogInterface.OnClickListener {

    final WeiTuoRevisePassword password;

    public RevisePasswordCancelListener(WeiTuoRevisePassword weituorevisepassword) {
        password = weituorevisepassword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
