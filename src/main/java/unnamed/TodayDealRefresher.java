/*
 * Tells the TodayDeal adapter its data changed, so the list redraws from the current arrays.
 */
package unnamed;

import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealRefresher implements Runnable {

    final TodayDeal deal;

    public TodayDealRefresher(TodayDeal deal) {
        this.deal = deal;
    }

    public void run() {
        TodayDeal.getAdapter(this.deal).notifyDataSetChanged();
    }
}
