/*
 * Runnable that stops every recorded download through the shared DownloadTaskManager and then
 * stops the owning service; the second constructor argument is not stored.
 */
package unnamed;

import com.evtanix.plat.android.LogoUpgradeService;

public class LogoServiceStopTask
        implements Runnable {
    final LogoUpgradeService service;

    private LogoServiceStopTask(LogoUpgradeService logoupgradeservice) {
        service = logoupgradeservice;
    }

    public LogoServiceStopTask(LogoUpgradeService logoupgradeservice, LogoServiceToken logoservicetoken) {
        this(logoupgradeservice);
    }

    @Override
    public void run() {
        DownloadTaskManager.getInstance().stopAll();
        service.stopSelf();
    }
}
