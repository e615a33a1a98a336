/*
 * Turns every click on the view it is set on into a call to TodayDeal.triggerRequest for the held
 * deal.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealClickListener implements View.OnClickListener {

    final TodayDeal deal;

    public TodayDealClickListener(TodayDeal deal) {
        this.deal = deal;
    }

    public void onClick(View v) {
        TodayDeal.triggerRequest(this.deal);
    }
}
