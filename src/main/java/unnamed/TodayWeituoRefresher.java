/*
 * Tells the TodayWeituo adapter its data changed, so the list redraws from the current arrays.
 */
package unnamed;

import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoRefresher implements Runnable {

    final TodayWeituo weituo;

    public TodayWeituoRefresher(TodayWeituo weituo) {
        this.weituo = weituo;
    }

    public void run() {
        TodayWeituo.getAdapter(this.weituo).notifyDataSetChanged();
    }
}
