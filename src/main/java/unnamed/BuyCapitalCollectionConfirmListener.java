/*
 * Confirm-button listener for DYHBuyCapitalCollection that sends an automatic request with two
 * fixed codes, the owner's instance id and an empty string, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionConfirmListener implements
		DialogInterface.OnClickListener {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionConfirmListener(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppServiceFacade.sendRequestAuto(2905, 20012,
				DYHBuyCapitalCollection.getInstanceId(owner), "");
		dialog.dismiss();
	}
}
