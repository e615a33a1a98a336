/*
 * Dialog button listener for DYHBuyCapitalCollection with an empty onClick, so a click neither
 * dismisses the dialog itself nor sends anything.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionIgnoreListener implements
		DialogInterface.OnClickListener {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionIgnoreListener(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
