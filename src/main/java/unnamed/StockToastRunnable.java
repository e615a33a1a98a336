/*
 * Shows the owner's current dialog message as a toast, reading it when run rather than when
 * constructed.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast.makeText(this.owner.getContext(), KFSJJjjsg.getDialogMessage(this.owner), 4000).show();
    }

    public StockToastRunnable(KFSJJjjsg owner) {
        this.owner = owner;
    }

    final KFSJJjjsg owner;
}
