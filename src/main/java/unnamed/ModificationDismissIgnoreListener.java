/*
 * Dialog button handler with an empty onClick, so a click makes no change to the dialog or to the
 * JhlcCashProductModification it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationDismissIgnoreListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;

    public ModificationDismissIgnoreListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
