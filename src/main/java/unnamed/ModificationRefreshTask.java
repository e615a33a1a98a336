/*
 * Runnable whose only step is to call refreshAvailShare on the JhlcCashProductModification it was
 * created with.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationRefreshTask implements Runnable {
    final JhlcCashProductModification modification;

    public ModificationRefreshTask(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void run() {
        JhlcCashProductModification.refreshAvailShare(modification);
    }
}
