/*
 * Dismiss listener bound to a XinSBTransaction that does nothing when the dialog closes and never
 * reads the transaction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final XinSBTransaction transaction;

    public EmptyDismissListener(XinSBTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
