/*
 * Dialog button handler that moves focus inside a XinSBTransaction: action 1 targets the price
 * input, action 2 the volume input, and any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class FocusClickListener implements DialogInterface.OnClickListener {
    final XinSBTransaction transaction;
    final int action;

    public FocusClickListener(XinSBTransaction transaction, int action) {
        this.transaction = transaction;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 1:
                // Focus is cleared first, so the field that held it lets go before the target
                // field requests it.
                transaction.clearFocus();
                XinSBTransaction.getPriceInput(transaction).requestFocus();
                break;
            case 2:
                transaction.clearFocus();
                XinSBTransaction.getVolumeInput(transaction).requestFocus();
                break;
            default:
                break;
        }

    }
}
