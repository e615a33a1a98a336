/*
 * Runnable that shows the owner's collection button and then tells its adapter the data changed,
 * so the list re-reads the rows; run it on the UI thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.DYHBuyCapitalCollection;

public class BuyCapitalCollectionRefresher implements Runnable {
	final DYHBuyCapitalCollection owner;

	public BuyCapitalCollectionRefresher(DYHBuyCapitalCollection owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DYHBuyCapitalCollection.getCollectionButton(owner).setVisibility(
				View.VISIBLE);
		DYHBuyCapitalCollection.getAdapter(owner).notifyDataSetChanged();
	}
}
