/*
 * Shows a single-choice dialog for picking the out fund, listing the owner's value-funder array
 * with the saved out-fund index checked. Row taps and cancel share the owner's out-fund choice
 * listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class TransferOutDialogTask implements Runnable {
	final KFSJJjjzh owner;
	
	public TransferOutDialogTask(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.getContext());
		builder1.setTitle("请选择转出基金");
		builder1.setSingleChoiceItems(KFSJJjjzh.getValueFunder(owner), KFSJJjjzh.getSelectedFundIndex(owner),
				KFSJJjjzh.getOutFundChoiceListener(owner));
		// Cancel reaches the same listener with which set to -2, so that listener must tell it
		// apart from a row tap.
		builder1.setNegativeButton("取消",
				KFSJJjjzh.getOutFundChoiceListener(owner));
		builder1.show();
	}
}
