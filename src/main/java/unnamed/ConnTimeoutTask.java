package unnamed;

import java.util.TimerTask;

/**
 * Runs 8 s after an inline post. It closes the connection and reports status 10.
 */
class ConnTimeoutTask extends TimerTask {
	final HttpConnPool pool;
	final Session conn;

	ConnTimeoutTask(HttpConnPool httpconnpool, Session session) {
		pool = httpconnpool;
		conn = session;
	}

	@Override
	public void run() {
		// Abort the pending request when no response arrives in time
		pool.closeConn(conn);
		if (pool.sink != null) {
			pool.sink.onPriorityChanged(pool.getChannelId(), 10);
		}
	}
}
