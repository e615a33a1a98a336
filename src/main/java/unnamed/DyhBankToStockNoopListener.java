/*
 * Dialog click listener bound to a DyhBankToStock whose onClick body is empty; the stored
 * reference is never read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockNoopListener implements DialogInterface.OnClickListener {

    final DyhBankToStock stock;

    public DyhBankToStockNoopListener(DyhBankToStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
