/*
 * onDismiss has an empty body, so dismissing the alert has no effect on the page held here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcContractSign;

/**
 * Dismiss handler of the contract sign alert; nothing happens on dismiss.
 */
public class ContractSignDismissListener implements DialogInterface.OnDismissListener {
	final JhlcContractSign sign;

	public ContractSignDismissListener(JhlcContractSign sign) {
		this.sign = sign;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
