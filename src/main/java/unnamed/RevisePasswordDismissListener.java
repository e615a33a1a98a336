/*
 * Dismiss listener for a WeiTuoRevisePassword. Each dismiss reads the screen's password type, but
 * the switch has only a default branch that breaks, so every type ends the same way after that
 * read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class RevisePasswordDismissListener implements DialogInterface.OnDismissListener {

    final WeiTuoRevisePassword password;

    public RevisePasswordDismissListener(WeiTuoRevisePassword password) {
        this.password = password;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        switch (WeiTuoRevisePassword.getPasswordType(password)) {
            default:
                break;
        }
    }
}
