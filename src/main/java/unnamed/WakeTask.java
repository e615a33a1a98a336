/*
 * Timer task that notifies the pool's send queue, so that a waiting send thread rechecks whether
 * the head frame can now be handed to a worker.
 */
package unnamed;

import java.util.TimerTask;

class WakeTask extends TimerTask {
	final HttpConnPool pool;

	WakeTask(HttpConnPool httpconnpool) {
		pool = httpconnpool;
	}

	@Override
	public void run() {
		synchronized (pool.sendQueue) {
			pool.sendQueue.notify();
		}
	}
}
