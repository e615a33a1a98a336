/*
 * Shows a single-choice dialog of the owner's in-fund display names with the saved in-fund index
 * checked. Row taps and cancel both go to the owner's in-fund choice listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class TransferInDialogTask implements Runnable {
	final KFSJJjjzh owner;
	
	public TransferInDialogTask(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		builder.setTitle("请选择转入基金");
		// After a form reset the saved index is 0, so the first row is checked.
		builder.setSingleChoiceItems(KFSJJjjzh.getDisplayNamesFundo(owner), KFSJJjjzh.getSelectedFundoIndex(owner),
				KFSJJjjzh.getInFundChoiceListener(owner));
		builder.setNegativeButton("取消",
				KFSJJjjzh.getInFundChoiceListener(owner));
		builder.show();
	}
}
