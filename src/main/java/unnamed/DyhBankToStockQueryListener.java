/*
 * On a dialog button click, sends two requests through AppServiceFacade.sendRequestAuto for the
 * DyhBankToStock's instance id. The first uses codes 2622 and 1830 with reqctrl=6013; the second
 * uses 2621 and 1826 with an empty parameter.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockQueryListener implements DialogInterface.OnClickListener {

    final DyhBankToStock stock;

    public DyhBankToStockQueryListener(final DyhBankToStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final String reqParam = "reqctrl=" + 6013;
        AppServiceFacade.sendRequestAuto(2622, 1830, this.stock.getInstanceid(), reqParam);
        AppServiceFacade.sendRequestAuto(2621, 1826, this.stock.getInstanceid(), "");
    }
}
