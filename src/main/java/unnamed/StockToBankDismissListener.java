/*
 * Dismiss listener for a WeiTuoStockToBankLayout. It keeps the layout, but its onDismiss body has
 * no statements, so closing runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankDismissListener implements DialogInterface.OnDismissListener {

    final WeiTuoStockToBankLayout layout;

    public StockToBankDismissListener(WeiTuoStockToBankLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
