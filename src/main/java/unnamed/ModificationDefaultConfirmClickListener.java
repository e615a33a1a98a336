/*
 * Confirm handler that sends a request with an empty text argument and then dismisses the dialog;
 * unlike the text-carrying confirm handler, it leaves the input field as it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationDefaultConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;

    public ModificationDefaultConfirmClickListener(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The operation code is looked up from the static getModeFlag value, not from the action
        // type that fills the first argument.
        AppServiceFacade.sendRequestAuto(
            JhlcCashProductModification.getActionType(modification),
            JhlcCashProductModification.getOperationCode(modification, JhlcCashProductModification.getModeFlag()),
            JhlcCashProductModification.getInstanceId(modification),
            ""
        );
        dialog.dismiss();
    }
}
