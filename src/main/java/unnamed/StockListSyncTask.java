/*
 * Timer task that starts a stock-list sync through StockListSync and registers it with the frame,
 * which refreshes it at teardown. A gap of three or more whole days, or no recorded sync
 * (startTime 0), lets the sync run unpaused, while shorter gaps pause it; a 2.9-day gap truncates
 * to 2 and pauses. Exceptions are logged so the Timer thread survives.
 */
package unnamed;

import java.util.TimerTask;

class StockListSyncTask extends TimerTask {
    final AccountSyncManager manager;
    final long startTime;
    final long endTime;

    StockListSyncTask(AccountSyncManager manager, long startTime, long endTime) {
        this.manager = manager;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            StockListSync instance = StockListSync.getInstance();
            instance.reset();

            if (manager.daysBetween(startTime, endTime) >= 3) {
                instance.setPaused(false);
            } else {
                instance.setPaused(true);
            }

            if (startTime == 0) {
                instance.setPaused(false);
            }

            // Without a frame, nothing is registered or requested.
            if (manager.frame != null) {
                manager.frame.addListener(instance);
                instance.request();
            }
        }
        catch (Exception e) {
            Logger.logDebug("StockListSyncManager", "Exception e:" + e.toString());
        }
    }
}
