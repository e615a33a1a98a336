/*
 * Dismiss listener for a WeiTuoTransferResult. It keeps the result, but its onDismiss body has no
 * statements, so closing runs nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultDismissListener implements DialogInterface.OnDismissListener {

    final WeiTuoTransferResult result;

    public TransferResultDismissListener(WeiTuoTransferResult result) {
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
    }
}
