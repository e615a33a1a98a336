/*
 * Posted through transaction.post by RequestTask.receive, it writes the trimmed buyable volume
 * into the can-trade view as 可买N股 and then makes that view show.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBTransaction;

class BuyableTextUpdater implements Runnable
{
  final RequestTask outer;

  BuyableTextUpdater(RequestTask paramRequestTask)
  {
    this.outer = paramRequestTask;
  }

  public void run() {
    XinSBTransaction.getCanTradeView(this.outer.transaction).setText("可买" + XinSBTransaction.getCanBuyVolume(this.outer.transaction) + "股");
    // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so a view set to GONE (8) stays
    // hidden.
    if (XinSBTransaction.getCanTradeView(this.outer.transaction).getVisibility() == 4) {
      XinSBTransaction.getCanTradeView(this.outer.transaction).setVisibility(0);
    }
  }
}
