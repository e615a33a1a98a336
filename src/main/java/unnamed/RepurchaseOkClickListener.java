/*
 * Builds a newline-separated key=value request from the owner's selected item, sends it as
 * 2604/2031 for the owner's account, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjcd;

class RepurchaseOkClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("reqctrl=2026").append("\n");
        stringBuffer.append("ctrlcount=5").append("\n");
        stringBuffer.append("ctrlid_0=36676").append("\n");
        // getSelectedItem is read once for each field, so a selection must exist and stay the same
        // while the payload is built. For example, name X, price 1.0 and quantity 100 produce
        // ctrlvalue_0=X, ctrlvalue_1=1.0 and ctrlvalue_2=100, with no newline after the last
        // value.
        stringBuffer.append("ctrlvalue_0=").append(KFSJJjjcd.getSelectedItem(this.confirmRunnable.owner).getName()).append("\n");
        stringBuffer.append("ctrlid_1=2135").append("\n");
        stringBuffer.append("ctrlvalue_1=").append(KFSJJjjcd.getSelectedItem(this.confirmRunnable.owner).getPrice()).append("\n");
        stringBuffer.append("ctrlid_2=2141").append("\n");
        stringBuffer.append("ctrlvalue_2=").append(KFSJJjjcd.getSelectedItem(this.confirmRunnable.owner).getQuantity());
        AppServiceFacade.sendRequestAuto(2604, 2031, KFSJJjjcd.getAccountIndex(this.confirmRunnable.owner), stringBuffer.toString());
        this.dialog.dismiss();
    }

    RepurchaseOkClickListener(RepurchaseConfirmRunnable repurchaseConfirmRunnable, Dialog dialog) {
        this.confirmRunnable = repurchaseConfirmRunnable;
        this.dialog = dialog;
    }

    final RepurchaseConfirmRunnable confirmRunnable;
    final Dialog dialog;
}
