/*
 * Dismiss callback with an empty body, so closing the dialog by any route triggers no further work
 * on the JhlcCashProductModification.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashProductModification modification;

    public ModificationDismissListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
