/*
 * Handles the OK button of the repurchase dialog. It sends request 2604/2035 with a fresh session
 * id from the owning KFSJJfhsz and no parameters, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJfhsz;

class ConfirmClickListener implements View.OnClickListener
{
    final RepurchaseConfirmTask owner;
    final Dialog dialog;
    
    ConfirmClickListener(final RepurchaseConfirmTask ref, final Dialog inner) {
        this.owner = ref;
        this.dialog = inner;
    }
    
    @Override
    public void onClick(final View v) {
        AppServiceFacade.sendRequestAuto(2604, 2035, KFSJJfhsz.allocateSessionId(this.owner.owner), null);
        this.dialog.dismiss();
    }
}
