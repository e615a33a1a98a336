/*
 * Dialog button handler whose click dismisses the dialog and nothing more; which button was
 * pressed makes no difference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationCloseClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;

    public ModificationCloseClickListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
