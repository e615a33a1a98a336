/*
 * Dismiss callback with an empty body; closing the dialog by any route leaves the
 * JhlcCashProductRegister unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashProductRegister register;

    public RegisterDismissListener(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
