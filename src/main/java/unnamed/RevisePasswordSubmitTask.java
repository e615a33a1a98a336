/*
 * Runnable that stores two strings with a WeiTuoRevisePassword. When run, it passes them to
 * showMessageDialog, so the dialog can be shown from the thread that runs this task.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class RevisePasswordSubmitTask implements Runnable {

    final WeiTuoRevisePassword password;

    final String str1;

    final String str2;

    public RevisePasswordSubmitTask(WeiTuoRevisePassword password, String str1, String str2) {
        this.password = password;
        this.str1 = str1;
        this.str2 = str2;
    }

    @Override
    public void run() {
        WeiTuoRevisePassword.showMessageDialog(password, str1, str2);
    }
}
