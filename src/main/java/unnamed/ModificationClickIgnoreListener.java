/*
 * Dialog button handler with an empty onClick, so a click does nothing here and any closing of the
 * dialog is left to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationClickIgnoreListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;

    public ModificationClickIgnoreListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
