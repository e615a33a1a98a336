/*
 * Subclasses supply run and poll isStopped. Both flags are volatile, so a write from another
 * thread is seen by the loop without locking.
 */
package unnamed;

/**
 * Worker thread with a stop request flag (set by the owner, polled by the loop) and a running
 * flag (set by the loop itself).
 */
public abstract class LoopThread extends Thread {
    private volatile boolean running;
    private volatile boolean stopped;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return this.stopped;
    }
}
