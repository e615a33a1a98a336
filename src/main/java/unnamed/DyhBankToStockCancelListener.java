/*
 * Dialog click listener holding a DyhBankToStock; its onClick body is empty, so a click runs no
 * code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockCancelListener implements DialogInterface.OnClickListener {

    final DyhBankToStock stock;

    public DyhBankToStockCancelListener(DyhBankToStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
