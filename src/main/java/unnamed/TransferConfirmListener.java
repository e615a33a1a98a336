/*
 * Dialog click handler that sends a 2606 request for the transform's session id, chosen by action
 * type, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class TransferConfirmListener implements DialogInterface.OnClickListener {
    final RzrqYzzzTransform transform;
    final int actionType;
    public TransferConfirmListener(RzrqYzzzTransform transform, int actionType) {
        this.transform = transform;
        this.actionType = actionType;
    }
    public void onClick(DialogInterface dialog, int which) {
        // 3014 sends 1997 and 3015 sends 1999; other types send nothing but still close the
        // dialog.
        if (actionType == 3014) {
            AppServiceFacade.sendRequestTyped(2606, 1997, RzrqYzzzTransform.getSessionId(transform), "");
        } else if (actionType == 3015) {
            AppServiceFacade.sendRequestTyped(2606, 1999, RzrqYzzzTransform.getSessionId(transform), "");
        }
        dialog.dismiss();
    }
}
