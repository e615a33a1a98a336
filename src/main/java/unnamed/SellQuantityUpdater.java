package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqTransaction;

/**
 * Uses the can-buy volume under a "can sell" label, and only an INVISIBLE view is made visible.
 */
class SellQuantityUpdater implements Runnable {
    final BuyQuantityRequester owner;

    SellQuantityUpdater(BuyQuantityRequester owner) {
        this.owner = owner;
    }

    public void run() {
       RzrqTransaction.getCouldBuyTextView(owner.transaction).setText("可卖" + RzrqTransaction.getCanBuyVolume(owner.transaction) + "股");
        if (RzrqTransaction.getCouldBuyTextView(owner.transaction).getVisibility() == View.INVISIBLE)
            RzrqTransaction.getCouldBuyTextView(owner.transaction).setVisibility(View.VISIBLE);
    }
}
