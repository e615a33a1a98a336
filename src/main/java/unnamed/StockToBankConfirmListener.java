/*
 * Confirm-button listener for a WeiTuoStockToBankLayout. On each click it sends two requests
 * through AppServiceFacade for the layout's instance id.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankConfirmListener implements DialogInterface.OnClickListener {

    final WeiTuoStockToBankLayout layout;

    public StockToBankConfirmListener(WeiTuoStockToBankLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The first request carries the reqctrl content, and the second follows with an empty
        // string, always in this order and regardless of which button value arrives.
        String content = "reqctrl=6014";
        AppServiceFacade.sendRequestAuto(2623, 1831, layout.getInstanceid(), content);
        content = "";
        AppServiceFacade.sendRequestAuto(2621, 1828, layout.getInstanceid(), content);
    }
}
