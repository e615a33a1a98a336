/*
 * Shows a single-choice fund dialog listing the host's fund names with its selected index checked.
 * The host's data requester receives both item clicks and the Cancel button.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.KFSJJjjsh;

public class FundChoiceDialogTask implements Runnable {
	final KFSJJjjsh host;

	public FundChoiceDialogTask(KFSJJjjsh outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
		builder.setTitle("请选择基金");

		builder.setSingleChoiceItems(KFSJJjjsh.getFundNames(this.host), KFSJJjjsh.getSelectedIndex(this.host), KFSJJjjsh.getDataRequester(this.host));

		builder.setNegativeButton("取消", KFSJJjjsh.getDataRequester(this.host));

		builder.show();
	}
}
