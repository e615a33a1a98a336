/*
 * Shows a single-choice dialog listing the owner's dividend modes, with the owner's dialog index
 * preselected. The listener from getDividendDialog is passed for both the item taps and the
 * negative button, so that one listener must tell them apart by its which argument.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJfhsz;

public class BonusModeChoiceTask implements Runnable
{
    final KFSJJfhsz owner;
    
    public BonusModeChoiceTask(final KFSJJfhsz ref) {
        this.owner = ref;
    }
    
    @Override
    public void run() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.owner.getContext());
        dialogBuilder.setTitle((CharSequence)"\u8bf7\u9009\u62e9\u5206\u7ea2\u65b9\u5f0f");
        dialogBuilder.setSingleChoiceItems(KFSJJfhsz.getDividendModes(this.owner), KFSJJfhsz.getDialogIndex(this.owner), KFSJJfhsz.getDividendDialog(this.owner));
        dialogBuilder.setNegativeButton((CharSequence)"\u53d6\u6d88", KFSJJfhsz.getDividendDialog(this.owner));
        dialogBuilder.show();
    }
}
