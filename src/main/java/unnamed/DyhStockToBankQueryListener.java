/*
 * On a dialog click, sends two requests via AppServiceFacade.sendRequestAuto for the
 * DyhStockToBank's instance id. The first uses codes 2623 and 1831 with reqctrl=6014; the second
 * uses 2621 and 1828 with an empty parameter.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DyhStockToBank;

public class DyhStockToBankQueryListener implements DialogInterface.OnClickListener {

    final DyhStockToBank bank;

    public DyhStockToBankQueryListener(final DyhStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String reqParam = "reqctrl=" + 6014;
        AppServiceFacade.sendRequestAuto(2623, 1831, this.bank.getInstanceid(), reqParam);
        AppServiceFacade.sendRequestAuto(2621, 1828, this.bank.getInstanceid(), "");
    }
}
