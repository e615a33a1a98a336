/*
 * Dialog button handler with an empty onClick: a click changes nothing in the dialog or in the
 * JhlcCashProductRegister it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterClickIgnoreListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister register;

    public RegisterClickIgnoreListener(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
