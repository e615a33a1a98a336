/*
 * Dialog button listener for DYHBuyCapitalCollection that closes the dialog on click and does
 * nothing else, whichever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionDismissListener implements
		DialogInterface.OnClickListener {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionDismissListener(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
