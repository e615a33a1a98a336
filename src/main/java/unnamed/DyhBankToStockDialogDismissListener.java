/*
 * Dismiss listener holding a DyhBankToStock reference; onDismiss is empty, so dismissing the
 * dialog runs no extra code from this class.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockDialogDismissListener implements DialogInterface.OnDismissListener {

    final DyhBankToStock stock;

    public DyhBankToStockDialogDismissListener(final DyhBankToStock stock) {
        this.stock = stock;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
