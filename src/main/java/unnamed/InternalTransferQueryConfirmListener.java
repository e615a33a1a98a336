/*
 * Confirm-button listener for DYHInternalTransferQuery that sends an automatic request with two
 * fixed codes, the owner's instance id and an empty string, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferQueryConfirmListener implements
		DialogInterface.OnClickListener {
	final DYHInternalTransferQuery owner;

	public InternalTransferQueryConfirmListener(DYHInternalTransferQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppServiceFacade.sendRequestAuto(2902, 20002,
				DYHInternalTransferQuery.instanceIdOf(owner), "");
		dialog.dismiss();
	}
}
