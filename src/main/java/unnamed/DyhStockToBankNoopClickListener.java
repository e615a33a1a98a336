/*
 * Click listener holding a DyhStockToBank whose onClick is empty; both the dialog and the button
 * index it receives are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankNoopClickListener implements DialogInterface.OnClickListener {

    final DyhStockToBank bank;

    public DyhStockToBankNoopClickListener(final DyhStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
