/*
 * Confirm handler that sends a request built from the modification's action type, an operation
 * code derived from that type, its instance id and the text captured at construction. It then
 * empties the input field and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification modification;
    final String text;

    public ModificationConfirmClickListener(JhlcCashProductModification modification, String text) {
        this.modification = modification;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppServiceFacade.sendRequestAuto(
            JhlcCashProductModification.getActionType(modification),
            JhlcCashProductModification.getOperationCode(modification, JhlcCashProductModification.getActionType(modification)),
            JhlcCashProductModification.getInstanceId(modification),
            this.text
        );
        // Clearing happens after the send, and the request uses the captured text rather than the
        // field, so the reset cannot alter what was sent.
        JhlcCashProductModification.getInputEdit(modification).setText("");
        dialog.dismiss();
    }
}
