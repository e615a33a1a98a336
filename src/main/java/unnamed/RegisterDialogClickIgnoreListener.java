/*
 * Dialog button handler with an empty onClick, so a click leaves both the dialog and the
 * JhlcCashProductRegister unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterDialogClickIgnoreListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister register;

    public RegisterDialogClickIgnoreListener(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
