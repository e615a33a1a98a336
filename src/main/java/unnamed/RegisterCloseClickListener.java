/*
 * Dialog button handler that dismisses the dialog whichever button was pressed and changes no
 * state of the JhlcCashProductRegister it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterCloseClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister register;

    public RegisterCloseClickListener(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
