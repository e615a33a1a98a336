/*
 * Dismiss listener kept with a DyhBankToStock; its onDismiss does nothing, so attaching it adds no
 * behavior when the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockDismissListener implements DialogInterface.OnDismissListener {

    final DyhBankToStock stock;

    public DyhBankToStockDismissListener(final DyhBankToStock stock) {
        this.stock = stock;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
