/*
 * Dialog button listener for DYHBuyCapitalCollection whose onClick body is empty, so a click sends
 * no request and changes no owner state.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionNegativeListener implements
		DialogInterface.OnClickListener {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionNegativeListener(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
