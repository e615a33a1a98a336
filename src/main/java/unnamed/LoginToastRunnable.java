/*
 * Shows the KFSJJjjcd owner's message in a styled toast, reading the message when run.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjcd;

public class LoginToastRunnable implements Runnable {
    @Override
    public void run() {
        StyledToast.makeText(this.owner.getContext(), KFSJJjjcd.getMessage(this.owner), 2000, 3).show();
    }

    public LoginToastRunnable(KFSJJjjcd owner) {
        this.owner = owner;
    }

    final KFSJJjjcd owner;
}
