/*
 * Periodic sweep over PeriodManager's frame periods that force-completes each one that is not yet
 * complete and has passed its 60-second timeout, so that pollReady can then return it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

public class PeriodCheckTask extends TimerTask {

    final PeriodManager manager;

    public PeriodCheckTask(PeriodManager periodManager) {
        manager = periodManager;
    }

    public void run() {
        if (manager.periods.size() > 0) {
            Iterator iter = manager.periods.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                FramePeriod val = (FramePeriod) entry.getValue();
                if(val.isComplete() || !val.isExpired()) {
                    continue;
                }
                val.forceComplete();
            }
        }

    }

}
