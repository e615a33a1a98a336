/*
 * Click listener tied to a DyhStockToBank whose onClick body is empty, so the attached dialog
 * button triggers no work of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankCloseListener implements DialogInterface.OnClickListener {

    final DyhStockToBank bank;

    public DyhStockToBankCloseListener(final DyhStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
