/*
 * Builds and shows a single-choice dialog of the owner's fee modes, taken from its values array,
 * with the owner's saved index pre-checked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FeeModeDialogTask implements Runnable {
	final KFSJJjjzh owner;
	
	public FeeModeDialogTask(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		builder.setTitle("请选择收费方式");
		// Rows and the cancel button share one listener, which tells them apart by which: a row
		// index or a negative button constant.
		builder.setSingleChoiceItems(KFSJJjjzh.getValues(owner), KFSJJjjzh.getSelectedIndex(owner),
				KFSJJjjzh.getFeeModeChoiceListener(owner));
		builder.setNegativeButton("取消",
				KFSJJjjzh.getFeeModeChoiceListener(owner));
		builder.show();
	}
}
