package unnamed;

import com.evtanix.android.weituo.component.v14.WithDrawals;

public class WithDrawalsRefreshRunnable implements Runnable {
    final WithDrawals owner;

    public WithDrawalsRefreshRunnable(WithDrawals owner) {
        this.owner = owner;
    }

    /**
     * A missing adapter is skipped, so this is harmless before the list exists.
     */
    public void run() {
        if (WithDrawals.getAdapter(this.owner) != null) {
            WithDrawals.getAdapter(this.owner).notifyDataSetChanged();
        }
    }
}
