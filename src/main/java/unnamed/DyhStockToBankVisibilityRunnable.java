/*
 * Runnable that applies a stored visibility value to a stored view when run, so a visibility
 * change can be posted; the DYHStockToBank reference is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankVisibilityRunnable implements Runnable {

    final DYHStockToBank bank;
    final View view;
    final int visibility;

    public DyhStockToBankVisibilityRunnable(final DYHStockToBank bank, final View view, final int visibility) {
        this.bank = bank;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
