/*
 * Dialog listener for DYHBuyCapitalCollection with an empty onClick; a button given this listener
 * takes no action of its own in this code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionNeutralListener implements
		DialogInterface.OnClickListener {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionNeutralListener(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
