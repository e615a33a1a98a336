/*
 * On a dialog click, sends a request through AppServiceFacade.sendRequestAuto with codes 2902 and
 * 20006 for the DYHStockToBank's instance id and an empty parameter, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHStockToBank;

public class DyhStockToBankConfirmListener implements DialogInterface.OnClickListener {

    final DYHStockToBank bank;

    public DyhStockToBankConfirmListener(final DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppServiceFacade.sendRequestAuto(2902, 20006, DYHStockToBank.getInstanceId(this.bank), "");
        dialog.dismiss();
    }
}
