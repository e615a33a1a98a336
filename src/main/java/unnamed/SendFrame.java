/*
 * Holds one queued outgoing frame: the payload with its session prefix, its frame and package ids,
 * and whether a reply should be read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

class SendFrame {
	boolean expectReply;
	int frameId;
	int packageId;
	ByteArrayOutputStream data;

	final HttpConnPool pool;

	SendFrame(HttpConnPool httpconnpool) {
		pool = httpconnpool;
	}
}
