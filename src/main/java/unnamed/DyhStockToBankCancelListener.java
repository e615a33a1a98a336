/*
 * Dialog click listener for DYHStockToBank with an empty onClick, so clicking the button it is
 * attached to runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankCancelListener implements DialogInterface.OnClickListener {

    final DYHStockToBank bank;

    public DyhStockToBankCancelListener(final DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
