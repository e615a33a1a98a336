/*
 * Lazily created singleton that tracks one FramePeriod per package id in a concurrent map. add
 * starts tracking a frame, tick counts each response for a package, and pollReady removes and
 * returns one completed period. A timer force-completes expired periods every five seconds so they
 * also reach pollReady. Package id 0 in tick and frame id 0 in add are ignored.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class PeriodManager {

    public static PeriodManager instance = null;
    private static int checkIntervalMs = 5000;
    ConcurrentHashMap periods = new ConcurrentHashMap();

    private Timer timer = new Timer();

    private PeriodCheckTask checkTask = new PeriodCheckTask(this);

    private PeriodManager() {

        // The first check runs five seconds after construction and then every five seconds on the
        // timer's own thread.
        timer.schedule(checkTask, checkIntervalMs, checkIntervalMs);
    }

    public static PeriodManager getInstance() {
        if (instance == null) {
            instance = new PeriodManager();
        }
        return instance;
    }

    public void tick(int packageId) {
        if (packageId == 0) {
            return;
        }
        FramePeriod period = (FramePeriod) periods.get(packageId);
        if (period != null) {
            period.tick();
        }

    }

    public void add(int frameId, int packageId, int targetRequest) {
        if (frameId == 0) {
            return;
        }
        FramePeriod period = new FramePeriod(frameId, targetRequest);
        // An existing entry for the same package id is replaced, and its counts are lost.
        periods.put(packageId, period);
    }

    /**
     * Returns -1 when no period is tracked for the package id.
     */
    public int getFrameId(int packageId) {
        if (periods != null) {
            FramePeriod period = (FramePeriod) periods.get(packageId);
            if (period != null) {
                return period.getFrameId();
            }
        }
        return -1;
    }

    public void clear() {
        if (periods != null) {
            periods.clear();
        }
    }

    /**
     * When several periods are complete, the map's iteration order decides which is returned; null
     * means none is complete.
     */
    public FramePeriod pollReady() {
        if (periods.size() > 0) {
            Iterator iter = periods.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                FramePeriod val = (FramePeriod) entry.getValue();
                int mPackageid = (Integer) entry.getKey();
                if (val.isComplete()) {
                    periods.remove(mPackageid);
                    if (val != null) {
                            Logger.logError("getPeriod", "getP eriod" + " mPackageid" + "=" + mPackageid +
                                    ", mFrameId" + "=" +val.getFrameId() + ", " + "period" + "=" + val.getPeriod());
                    }
                    return val;
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
