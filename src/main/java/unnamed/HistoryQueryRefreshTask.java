/*
 * Runnable that tells the WeituoHistoryQuery's adapter its data changed, so the rows redraw on
 * whichever thread runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

public class HistoryQueryRefreshTask implements Runnable {

    final WeituoHistoryQuery query;

    public HistoryQueryRefreshTask(WeituoHistoryQuery query) {
        this.query = query;
    }

    @Override
    public void run() {
        WeituoHistoryQuery.getAdapter(query).notifyDataSetChanged();
    }
}
