/*
 * Runnable that stores two strings with a WeiTuoRevisePassword. When run, it passes them to
 * showMessageDialog, so the dialog call is deferred to the thread that runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class RevisePasswordUpdateTask implements Runnable {

    final WeiTuoRevisePassword password;

    final String str1;

    final String str2;

    public RevisePasswordUpdateTask(WeiTuoRevisePassword password, String s, String s1) {
        this.password = password;
        str1 = s;
        str2 = s1;
    }

    @Override
    public void run() {
        WeiTuoRevisePassword.showMessageDialog(password, str1, str2);
    }
}
