/*
 * Dialog click listener for a WeiTuoStockToBankLayout. It keeps the layout, but its onClick body
 * has no statements, so a press runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankClickListener implements DialogInterface.OnClickListener {

    final WeiTuoStockToBankLayout layout;

    public StockToBankClickListener(WeiTuoStockToBankLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
