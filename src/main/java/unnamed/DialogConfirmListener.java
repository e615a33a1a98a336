/*
 * Confirm-button handler for RepurchaseConfirmDialog: it sends a request chosen by the dialog's
 * type for the record's account id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.RzrqWeituoRecord;

class DialogConfirmListener implements View.OnClickListener {
    final RepurchaseConfirmDialog owner;
    final Dialog dialog;
    DialogConfirmListener(RepurchaseConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        // Type 1965 sends the record's content buffer as the body under 2604; any other type sends
        // an empty body under 2606.
        if (owner.type == 1965) {
            String contents = RzrqWeituoRecord.getContentBuffer(owner.record).toString();
            AppServiceFacade.sendRequestTyped(2604, 1965, RzrqWeituoRecord.getRecordAccountId(owner.record), contents);
        } else {
            AppServiceFacade.sendRequestTyped(2606, owner.type, RzrqWeituoRecord.getRecordAccountId(owner.record), "");
        }
        dialog.dismiss();
    }
}
