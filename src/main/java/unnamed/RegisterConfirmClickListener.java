/*
 * Confirm handler that sends a request built from the register's function id, a query code chosen
 * by the static getMode value, its result code and an empty text, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductRegister;

public class RegisterConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister register;

    public RegisterConfirmClickListener(JhlcCashProductRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppServiceFacade.sendRequestAuto(
            JhlcCashProductRegister.getFunctionId(this.register),
            JhlcCashProductRegister.getQueryCodeFor(this.register, JhlcCashProductRegister.getMode()),
            JhlcCashProductRegister.getResultCode(this.register),
            ""
        );
        // Dismissal follows the send, so the dialog stays open until sendRequestAuto returns, and
        // stays open if it throws.
        dialog.dismiss();
    }
}
