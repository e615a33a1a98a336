/*
 * Dismiss listener bound to a DyhStockToBank; onDismiss has no body, so the dialog closing
 * triggers no action from this listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankOnDismissListener implements DialogInterface.OnDismissListener {

    final DyhStockToBank bank;

    public DyhStockToBankOnDismissListener(final DyhStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
