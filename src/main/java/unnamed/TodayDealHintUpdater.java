/*
 * Redraws the TodayDeal list and shows its empty note with the hint minus its last character, e.g.
 * "none." becomes "none". The hint must be non-null and non-empty, or the substring call throws.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealHintUpdater implements Runnable {

    final TodayDeal deal;
    final String hint;

    public TodayDealHintUpdater(TodayDeal deal, String str) {
        this.deal = deal;
        this.hint = str;
    }

    public void run() {
        TodayDeal.getAdapter(this.deal).notifyDataSetChanged();
        TodayDeal.getEmptyNote(this.deal).setVisibility(View.VISIBLE);
        TodayDeal.getEmptyNote(this.deal).setText(this.hint.substring(0, this.hint.length() - 1));
    }
}
