/*
 * Sets the buyable-quantity label to 可买 followed by quantity and unit, e.g. 可买500股, and makes the
 * label visible if it was INVISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

class ShowBuyPriceRunnable implements Runnable {
	final PriceRequestClient owner;
	ShowBuyPriceRunnable(PriceRequestClient cxt) {
		this.owner = cxt;
	}

	public void run() {
		Transaction.getCouldBuyText(this.owner.transaction).setText("可买"+Transaction.getCouldBuyAmount(this.owner.transaction)+Transaction.getVolumeUnit(this.owner.transaction));
		if (Transaction.getCouldBuyText(this.owner.transaction).getVisibility() == View.INVISIBLE) {
			Transaction.getCouldBuyText(this.owner.transaction).setVisibility(View.VISIBLE);
		}
	}
	
}
