/*
 * Dialog button listener for DYHInternalTransferQuery with an empty onClick, so a click sends no
 * request and changes no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHInternalTransferQuery;

public class InternalTransferQueryCancelListener implements
		DialogInterface.OnClickListener {
	final DYHInternalTransferQuery owner;

	public InternalTransferQueryCancelListener(DYHInternalTransferQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
