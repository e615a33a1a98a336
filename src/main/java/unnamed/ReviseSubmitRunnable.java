/*
 * Runnable that stores an owner plus old and new password strings, in that constructor order, and
 * passes them to WeiTuoForceReviseComPassword.showMessageDialog when run on whichever thread it is
 * posted to.
 */
package unnamed;

import com.evtanix.android.weituo.component.v14.WeiTuoForceReviseComPassword;

public class ReviseSubmitRunnable implements Runnable {
    final WeiTuoForceReviseComPassword owner;
    final String newPassword;
    final String oldPassword;

    public ReviseSubmitRunnable(WeiTuoForceReviseComPassword owner, String old, String nnew) {
        this.owner = owner;
        this.oldPassword = old;
        this.newPassword = nnew;
    }

    public void run() {
        WeiTuoForceReviseComPassword.showMessageDialog(this.owner, this.oldPassword, this.newPassword);
    }
}
