/*
 * The button index is ignored and the page is not called, so any button given this listener only
 * dismisses its dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcContractSign;

/**
 * Button of a contract sign dialog: only closes the dialog.
 */
public class ContractSignCloseClickListener implements DialogInterface.OnClickListener {
	final JhlcContractSign sign;

	public ContractSignCloseClickListener(JhlcContractSign sign) {
		this.sign = sign;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
