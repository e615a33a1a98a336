package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqTransaction;

/**
 * Shows the can-sell volume under a "can sell" label, and only an INVISIBLE view is made visible.
 */
class SellQuantityUpdater implements Runnable {
    final BuyQuantityRequester owner;

    SellQuantityUpdater(BuyQuantityRequester owner) {
        this.owner = owner;
    }

    public void run() {
       RzrqTransaction.getCouldBuyTextView(owner.transaction).setText("可卖" + RzrqTransaction.getCanSellVolume(owner.transaction) + "股");
        if (RzrqTransaction.getCouldBuyTextView(owner.transaction).getVisibility() == View.INVISIBLE)
            RzrqTransaction.getCouldBuyTextView(owner.transaction).setVisibility(View.VISIBLE);
    }
}
