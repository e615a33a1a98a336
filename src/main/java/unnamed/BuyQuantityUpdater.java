/*
 * Runnable that shows the owner's can-buy volume in the could-buy text view, between a can-buy
 * label and a shares unit.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqTransaction;

class BuyQuantityUpdater implements Runnable {
    final BuyQuantityRequester owner;
    BuyQuantityUpdater(BuyQuantityRequester owner) {
        this.owner = owner;
    }
    public void run() {
        RzrqTransaction.getCouldBuyTextView(owner.transaction).setText("可买" + RzrqTransaction.getCanBuyVolume(owner.transaction) + "股");
        // Only an INVISIBLE view is revealed; a GONE view stays hidden.
        if (RzrqTransaction.getCouldBuyTextView(owner.transaction).getVisibility() == View.INVISIBLE)
            RzrqTransaction.getCouldBuyTextView(owner.transaction).setVisibility(View.VISIBLE);
    }
}
