/*
 * Shows the owner's current message as a toast, reading it when run rather than when constructed.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(this.owner.getContext(), KFSJJjjrg.getMessage(this.owner), 4000).show();
    }

    public FundToastRunnable(KFSJJjjrg owner) {
        this.owner = owner;
    }

    final KFSJJjjrg owner;
}
