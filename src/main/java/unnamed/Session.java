/*
 * Holds one connection's host, port, timeout, socket, streams and a state starting at -1.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class Session {
	String host;
	int port;
	int timeout;

	Socket socket = null;
	OutputStream output = null;
	InputStream input = null;
	int state = -1;
}
