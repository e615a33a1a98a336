/*
 * Dismiss listener holding a DyhStockToBank reference; onDismiss is empty, so closing the dialog
 * runs no code from this class.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankDismissNoopListener implements DialogInterface.OnDismissListener {

    final DyhStockToBank bank;

    public DyhStockToBankDismissNoopListener(DyhStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
