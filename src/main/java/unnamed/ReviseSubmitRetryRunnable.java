/*
 * Runnable that captures the old and new password strings and, when run, hands them with the owner
 * to WeiTuoForceReviseComPassword.showMessageDialog, so the call can be posted to another thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.v14.WeiTuoForceReviseComPassword;

public class ReviseSubmitRetryRunnable implements Runnable {
    final WeiTuoForceReviseComPassword owner;
    final String newPassword;
    final String oldPassword;

    public ReviseSubmitRetryRunnable(WeiTuoForceReviseComPassword owner, String old, String nnew) {
        this.owner = owner;
        this.oldPassword = old;
        this.newPassword = nnew;
    }

    public void run() {
        WeiTuoForceReviseComPassword.showMessageDialog(this.owner, this.oldPassword, this.newPassword);
    }
}
