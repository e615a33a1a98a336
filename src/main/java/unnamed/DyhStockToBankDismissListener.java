/*
 * Dialog click listener for DYHStockToBank that only closes the dialog whose button was pressed,
 * using the DialogInterface passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankDismissListener implements DialogInterface.OnClickListener {

    final DYHStockToBank bank;

    public DyhStockToBankDismissListener(final DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
