/*
 * Runnable that refreshes logos through the LogoManager singleton using the application context,
 * then polls isLoadComplete once a second until it returns true. Whether the task finishes, is
 * interrupted or fails, the finally block removes the service's check task from its thread pool,
 * shuts the pool down and stops the service.
 */
package unnamed;

import com.evtanix.plat.android.LogoUpgradeService;

public class LogoUpdateTask
        implements Runnable {
    final LogoUpgradeService service;

    private LogoUpdateTask(LogoUpgradeService logoupgradeservice) {
        service = logoupgradeservice;
    }

    public LogoUpdateTask(LogoUpgradeService logoupgradeservice, LogoServiceToken logoservicetoken) {
        this(logoupgradeservice);
    }

    @Override
    public void run() {
        try {
            LogoManager logomanager = LogoManager.getInstance();
            logomanager.onAttach(service.getApplication());
            logomanager.refreshLogos(service.getApplication());
            boolean flag = false;
            while (!flag) {
                Thread.sleep(1000L);
                flag = logomanager.isLoadComplete();
            }
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        finally {
            LogoUpgradeService.getThreadPool(service).remove(LogoUpgradeService.getCheckTask(service));
            LogoUpgradeService.getThreadPool(service).shutdown();
            service.stopSelf();

        }
    }
}
