/*
 * Shows a single-choice dialog listing the owner's fund names, with the owner's selected index
 * preselected. The listener from getFundDialog is passed for both item taps and the negative
 * button, so it must branch on which.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJfhsz;

public class FundChoiceTask implements Runnable
{
    final KFSJJfhsz owner;
    
    public FundChoiceTask(final KFSJJfhsz ref) {
        this.owner = ref;
    }
    
    @Override
    public void run() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.owner.getContext());
        dialogBuilder.setTitle((CharSequence)"\u8bf7\u9009\u62e9\u57fa\u91d1");
        dialogBuilder.setSingleChoiceItems(KFSJJfhsz.getFundNames(this.owner), KFSJJfhsz.getSelectedIndex(this.owner), KFSJJfhsz.getFundDialog(this.owner));
        dialogBuilder.setNegativeButton((CharSequence)"\u53d6\u6d88", KFSJJfhsz.getFundDialog(this.owner));
        dialogBuilder.show();
    }
}
