/*
 * Dialog click listener for DYHStockToBank with an empty onClick body; neither the stored
 * reference nor either parameter is used.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankNoopListener implements DialogInterface.OnClickListener {

    final DYHStockToBank bank;

    public DyhStockToBankNoopListener(final DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
