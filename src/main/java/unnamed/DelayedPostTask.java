/*
 * When run, posts the service's poll task to the service's handler, to run after a delay of 10
 * seconds.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

public class DelayedPostTask implements Runnable {

    final CommunicationService service;

    public DelayedPostTask(CommunicationService communicationService) {
        service = communicationService;
    }

    public void run() {
        CommunicationService.getHandler(service).postDelayed(CommunicationService.getPollTask(service), 10000L);
    }
}
