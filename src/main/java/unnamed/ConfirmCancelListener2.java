/*
 * Cancel-button handler for the dialog built by ConfirmDialogTask2. It reports a negative click
 * with the dialog's row index to every notifier registered on the list, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJList;

import java.util.ArrayList;

class ConfirmCancelListener2 implements View.OnClickListener {
	final ConfirmDialogTask2 owner;
	final Dialog dialog;

	ConfirmCancelListener2(ConfirmDialogTask2 process,
			Dialog providedDialog) {
		this.owner = process;
		this.dialog = providedDialog;
	}

	@Override
	public void onClick(View v) {
		if (KFSJJList.getItemClickListeners(owner.list) != null
				&& KFSJJList.getItemClickListeners(owner.list)
						.size() > 0) {
			ArrayList<ProcessNotifier> tempList = KFSJJList.getItemClickListeners(owner.list);
			for (ProcessNotifier listener : tempList) {
				listener.notifyDialogClick(false, owner.index);
			}
		}
		// Dismissal happens even when no notifiers are registered.
		dialog.dismiss();
	}
}
