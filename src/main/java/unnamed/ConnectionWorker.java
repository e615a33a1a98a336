package unnamed;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runnable implementation, a http connection handler.
 */

public class ConnectionWorker implements Runnable {
    protected TimerTask timeoutTask;
    private boolean pending;

    private volatile boolean stopped;

    private ArrayList requests = new ArrayList();

    private Byte[] lock = new Byte[0];

    Session session = null;

    SendFrame packet = null;

    private int index;

    protected Timer timer;

    HttpConnPool listener;

    public ConnectionWorker(int index, HttpConnPool listener) {
        this.index = index;
        timer = new Timer();
        this.listener = listener;
    }

    private void startTimeout(Session session) {
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask2(this, session);
            if (timer != null) {
                // Closes the session if the request has not finished within 13 seconds.
                timer.schedule(timeoutTask, 13 * 1000L);
            }
        }
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * stops the worker loop.
     */
    public void stop() {
        synchronized (requests) {
            stopped = true;
            requests.notify();
        }
    }

    /**
     * puts a request to the worker stack and notifies one waiting thread
     * 
     * @param frame
     */
    public void enqueue(SendFrame frame) {
        synchronized (requests) {
            // Set before adding so hasPending reports true as soon as the frame is queued.
            pending = true;
            requests.add(frame);
            requests.notify();
        }
    }

    public void closeConnection() {

        listener.closeConn(session);
        session = null;
        Logger.logError("HttpConn", "+++++++++++++++++++++++++++closeSingleConnection, index=" + index + ",frameid=" + packet.frameId + ",packageid=" + packet.packageId);
    }

    public boolean hasPending() {
        return pending;
    }

    /**
     * Runnale implementation. The request is carried out and the result is
     * delivered via the listener.
     */

    @Override
    public void run() {
        // the fetch loop
        while (!stopped) {
            synchronized (requests) {
                while (!stopped && (requests == null || requests.isEmpty())) {
                    try {
                        // A stop or an interrupt ends the wait even when no request is queued.
                        requests.wait();
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                        stopped = true;
                    }
                }
            }
            // Checked after the wait because stop wakes the thread with the queue still empty.
            if (stopped)
                break;
            try {
                synchronized (lock) {
                    if (!requests.isEmpty()) {
                        synchronized (requests) {
                            packet = (SendFrame) requests.remove(0);
                        }
                        if (packet != null) {
                            // Each request gets a new session, and the timeout is bound to that
                            // session object.
                            session = new Session();
                            startTimeout(session);
                            listener.connect(packet, index, session);
                            listener.postFrame(packet, index, session);
                        }
                    }
                }

                // Runs outside the lock and uses the fields set above; if no frame was taken, they
                // still hold the previous request's values.
                listener.receive(session, packet);
            } catch (Exception ex) {
            } finally {
                // The timeout is cancelled and the sender woken even when the request fails.
                cancelTimeout();
                synchronized (requests) {
                    pending = !requests.isEmpty();
                }
                listener.wakeSender();
            }
        }
    }

}
