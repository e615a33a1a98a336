/*
 * Dialog button listener for DYHInternalTransferQuery that only closes the dialog it was clicked
 * in, whichever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferQueryDismissListener implements
		DialogInterface.OnClickListener {
	final DYHInternalTransferQuery owner;

	public InternalTransferQueryDismissListener(DYHInternalTransferQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
