/*
 * Dialog button listener for DYHInternalTransferHistory with an empty onClick, so a click sends no
 * request and changes no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHInternalTransferHistory;

public class InternalTransferCancelListener implements
		DialogInterface.OnClickListener {
	final DYHInternalTransferHistory owner;

	public InternalTransferCancelListener(DYHInternalTransferHistory owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
