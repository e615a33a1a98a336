/*
 * Timer task that advances a StockListSync by one step per run until its codes are done. It then
 * marks the sync stopped, releases its instance id, cancels and clears its task, and records the
 * finish time in preferences.
 */
package unnamed;

import java.util.TimerTask;

class SyncCheckTask extends TimerTask {
    final StockListSync owner;

    SyncCheckTask(StockListSync owner2) {
        this.owner = owner2;
    }

    public void run() {
        // Once stopped, later runs do nothing.
        if (!this.owner.stopped) {
            // While paused it steps at StockListSync.localIndex instead of syncIndex. In both
            // branches, syncIndex reaching codes.length triggers the same shutdown.
            if (this.owner.isPaused()) {
                if (this.owner.syncIndex >= this.owner.codes.length) {
                    this.owner.stopped = true;
                    InstanceIdPool.releaseId(StockListSync.instance);
                    if (this.owner.task != null) {
                        this.owner.task.cancel();
                        this.owner.task = null;
                    }
                    PrefsUtil.putLong(AppServiceFacade.getHost().getActivity(), "_sp_syn_time_after_auth_success", "syn_stocklist", System.currentTimeMillis());
                    return;
                }
                this.owner.syncStep(StockListSync.localIndex);
            } else if (this.owner.syncIndex < this.owner.codes.length) {
                this.owner.syncStep(this.owner.syncIndex);
            } else {
                this.owner.stopped = true;
                InstanceIdPool.releaseId(StockListSync.instance);
                if (this.owner.task != null) {
                    this.owner.task.cancel();
                    this.owner.task = null;
                }
                PrefsUtil.putLong(AppServiceFacade.getHost().getActivity(), "_sp_syn_time_after_auth_success", "syn_stocklist", System.currentTimeMillis());
            }
        }
    }
}
