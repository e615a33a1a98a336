/*
 * Runnable that sets a stored view to a stored visibility value. It does not delay anything itself
 * and takes effect whenever it is run. The DyhStockToBank reference is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankDelayedVisibilityRunnable implements Runnable {

    final DyhStockToBank bank;
    final View view;
    final int visibility;


    public DyhStockToBankDelayedVisibilityRunnable(final DyhStockToBank bank, final View view, final int visibility) {
        this.bank = bank;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
