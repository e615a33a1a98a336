/*
 * Holds the pacing state for run(): the package id of the last hand-off, and the time of the last
 * post, which is -1 while a hand-off still waits for its post.
 */
package unnamed;

class SendState {
	int sessionId;
	long lastSendTime;

	final HttpConnPool pool;

	SendState(HttpConnPool httpconnpool) {
		pool = httpconnpool;
	}
}
