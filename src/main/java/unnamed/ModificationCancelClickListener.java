/*
 * Dialog button handler that only dismisses the dialog it was clicked in and changes no state of
 * the JhlcCashProductModification passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationCancelClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;

    public ModificationCancelClickListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
