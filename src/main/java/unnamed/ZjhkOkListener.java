/*
 * OK-button handler for ZjhkConfirmDialog: it sends the dialog's type under 2604 for the screen's
 * trade session, with a null body.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.RzrqZjhk;

class ZjhkOkListener implements View.OnClickListener {
    final ZjhkConfirmDialog owner;
    final Dialog dialog;
    ZjhkOkListener(ZjhkConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        AppServiceFacade.sendRequestTyped(2604, owner.type, RzrqZjhk.forwardGetTradeSession(owner.zjhk), null);
        // Message 8 goes to the screen's handler before the dialog closes.
        RzrqZjhk.getHandler(owner.zjhk).sendEmptyMessage(8);
        dialog.dismiss();
    }
}
