/*
 * Timer task that, when it fires, asks the worker's listener to close the session it was created
 * for.
 */
package unnamed;

import java.util.TimerTask;

class TimeoutTask2 extends TimerTask {
    final ConnectionWorker worker;

    final Session timedSession;

    TimeoutTask2(ConnectionWorker worker, Session timedSession) {
        this.worker = worker;
        this.timedSession = timedSession;
    }

    @Override
    public void run() {
        worker.listener.closeConn(timedSession);
    }
}
