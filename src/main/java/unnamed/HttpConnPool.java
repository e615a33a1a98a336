/*
 * Sends framed byte payloads over short-lived HTTP POST connections and passes the bodies of valid
 * replies to a receiver. send() prefixes each payload with the 4-byte session id and queues it;
 * the thread started by start3() runs run(), which takes frames from the head of sendQueue. If
 * onIdle() has created workers, run() hands each frame to an idle ConnectionWorker, and uses
 * sendState plus the 50 ms WakeTask to pace the hand-offs. Without workers, run() itself calls
 * connect, postFrame and receive on a new Session. While closed is true, priority and timeout
 * changes are ignored.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class HttpConnPool extends ConnectionBase implements Runnable {
	private Thread thread;// 默认传输线程
	/**
	 * Package id of the frame most recently handed to a worker; run() compares it with
	 * sendState.sessionId to allow the next hand-off.
	 */
	private int lastPackageId;
	private SendState sendState;
	/**
	 * The pending WakeTask from scheduleTimeout(); at most one is kept, because a new one cancels
	 * the old one.
	 */
	private TimerTask timeoutTask;
	private Timer timer2 = new Timer();
	/**
	 * Stays null until onIdle() fills it; while it is null or empty, run() sends each frame itself
	 * instead of through a worker.
	 */
	private ArrayList workers;

	/**
	 * Starts at 4, which connect() and postFrame() handle in their default branch; setConnType()
	 * only accepts 1 to 4.
	 */
	private int connType;
	private Object sendLock;

	private Object workerLock;

	/**
	 * Cleared only by start3() and set again by stop(); run()'s loops and the
	 * setPriority/setTimeout overrides check it.
	 */
	private boolean closed;

	/**
	 * Holds SendFrame objects in FIFO order and also serves as the monitor for the send thread's
	 * wait/notify calls.
	 */
	Vector sendQueue;

	/**
	 * Learned from the first valid reply and written as the 4-byte prefix of every outgoing frame;
	 * it is 0 until a reply sets it and after a mismatch resets it.
	 */
	protected int sessionId;

	public HttpConnPool(int channelId) {
		super(channelId);
		connType = 4;
		// These empty arrays serve only as monitors, one for the dispatch step in run() and one
		// for the workers list.
		sendLock = new Byte[0];
		workerLock = new Byte[0];
		// Closed until start3() runs, so status calls made before the thread starts have no
		// effect.
		closed = true;
		sendQueue = new Vector();
		sessionId = 0;
	}

	/**
	 * Decodes up to 4 bytes as a little-endian int and returns -1 for a null or empty buffer, a
	 * start past the end, or a length outside 0..4.
	 */
	private static int bytesToInt(byte[] buffer, int start, int length) {
		if (buffer == null || length > 4 || start >= buffer.length
				|| buffer.length <= 0 || length < 0) {
			return -1;
		}
		int value = 0;
		int temp = 0;
		// The loop walks from the highest byte down. Adding 256 to a negative byte gives its
		// unsigned value: for {0x81,0,0,0} the last step is 0 + 256 + (-127) = 129.
		for (int i = start + length - 1; i >= start; i--) {
			temp = value << 8;
			if (buffer[i] < 0) {
				temp = temp + 256;
			}
			value = temp + buffer[i];
		}
		return value;
	}

	/**
	 * Replaces any pending wake task with one that notifies the send thread 50 ms later.
	 */
	private void scheduleTimeout(int pkgId, int frameId) {
		if (timeoutTask != null) {
			cancelTimeout();
		}
		timeoutTask = new WakeTask(this);
		timer2.schedule(timeoutTask, 50);
	}

	/**
	 * Writes the low `length` bytes of value in little-endian order. For a length over 4 nothing
	 * is written.
	 */
	private static void intToBytes(int value, byte[] buffer, int start,
			int length) {
		if (length <= 4) {
			byte byte_1 = (byte) value;
			byte byte_2 = (byte) (value >> 8);
			byte byte_3 = (byte) (value >> 16);
			byte byte_4 = (byte) (value >> 24);
			byte[] b = { byte_1, byte_2, byte_3, byte_4 };
			for (int i = 0; i < length; i++) {
				buffer[start + i] = b[i];
			}
		}
	}

	/**
	 * Checks the 4-byte session id at the front of a reply body. A false result makes receive()
	 * drop the body.
	 */
	private boolean isLegalData(byte[] buffer, int start, int length, int pkgId) {
		if (buffer == null || buffer.length <= 0
				|| buffer.length < start + length || start < 0) {
			Logger.logVerbose("HttpConnPool", "isLegalityData packageid="
					+ pkgId + ", legality=false" + ", buffer.length="
					+ buffer.length + ", sessionID=" + sessionId);
			return false;
		}

		boolean legality = true;
		// Verify the leading session id
		int sId = bytesToInt(buffer, start, 4);
		// A valid id has bit 0x80 set. The first such id is taken as the session id while none is
		// known.
		if ((sId & 0x80) == 0) {
			legality = false;
		} else {
			if (sessionId == 0) {
				sessionId = sId;
			}
		}

		// Verify session ID
		if (sId == -1 || sId == 0 || (sId != sessionId)) {
			// When the id is -1, 0 or differs from the known one, the session is forgotten and
			// priority 11 is reported, so the next reply can set a new id.
			sessionId = 0;
			setPriority(11);
			legality = false;
		}

		return legality;
	}

	/**
	 * Parses the reply header into conn fields: state holds the status code, host the reason text,
	 * port the Content-Length and timeout the body offset. It fails when any of these is missing
	 * or unacceptable.
	 */
	private boolean parseResponse(byte[] response, Session conn, int pkgId) {
		boolean legality = true;
		String resp = new String(response);

		if (resp.length() > 0 && conn != null) {
			String[] strArray = resp.split("\r\n");
			if (strArray != null && strArray.length > 0) {
				for (int i = 0, length = strArray.length; i < length; i++) {
					String line = strArray[i];
					if (line != null && line.length() > 0) {
						if (line.indexOf("HTTP/") >= 0) {
							line = line.trim();
							int idx1, idx2;
							// Parse response code
							idx1 = line.indexOf(" ") + 1;
							if (idx1 == 0) {
								return false;
							}
							// For "HTTP/1.1 200 OK", idx1 is 9 and idx2 is 12, which gives code
							// "200". idx2 then moves to 13, which gives the message "OK".
							idx2 = idx1 + 3;
							if (idx2 > line.length()) {
								idx2 = line.length();
							}
							String respCode = line.substring(idx1, idx2);
							conn.state = Integer.parseInt(respCode);
							// Parse response message
							idx2++;
							if (idx2 <= line.length()) {
								String respMsg = line.substring(idx2);
								conn.host = respMsg;
							}

							// Only codes from 200 to 301 with the exact reason "OK" are accepted.
							if (conn.state < 200 || conn.state > 301
									|| !"OK".equals(conn.host)) {
								return false;
							}
						} else if (line.indexOf("Content-Length: ") >= 0) {
							// Parse content length
							int idx = line.indexOf(":") + 2;
							// The value starts two characters after the colon, right after
							// "Content-Length: ". A value that does not parse rejects the reply.
							try {
								conn.port = Integer.parseInt(line
										.substring(idx));
							} catch (NumberFormatException e) {
								return false;
							}
						}
					}
				}
				if (resp.indexOf("\r\n\r\n") < 0) {
					legality = false;
				} else {
					// The body starts just after the blank line: a header whose CRLFCRLF begins at
					// 96 gives a body offset of 100.
					conn.timeout = resp.indexOf("\r\n\r\n") + 4;
				}
			} else {
				legality = false;
			}
		} else {
			legality = false;
		}

		return legality;
	}

	/**
	 * Clears closed before setPriority(1), because that override ignores calls while closed.
	 */
	private void start3() {
		closed = false;
		setPriority(1);
		sendState = new SendState(this);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Sets closed first so run()'s loops stop, then stops and drops the workers, cancels the wake
	 * task and notifies the queue so a waiting send thread can see closed.
	 */
	private void stop() {
		closed = true;
		synchronized (workerLock) {
			if (workers != null) {
				int size = workers.size();
				for (int i = 0; i < size; i++) {
					((ConnectionWorker) workers.get(i)).stop();
				}
				workers.clear();
			}
		}
		cancelTimeout();
		wakeSender();
	}

	private void cancelTimeout() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * Returns true when there are no workers or when no worker has a pending frame.
	 */
	private synchronized boolean allWorkersIdle() {
		synchronized (workerLock) {
			if (workers != null && workers.size() > 0) {
				boolean idle = true;
				Iterator it = workers.iterator();
				ConnectionWorker w;
				while (it.hasNext()) {
					w = (ConnectionWorker) it.next();
					if (w.hasPending()) {
						idle = false;
						break;
					}
				}

				if (idle) {
					return true;
				}
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the index of the first worker without a pending frame, or -1 when all are busy or
	 * none exist.
	 */
	private synchronized int findIdleWorker() {
		synchronized (workerLock) {
			if (workers != null && workers.size() > 0) {
				for (int i = 0, size = workers.size(); i < size; i++) {
					ConnectionWorker w = (ConnectionWorker) workers.get(i);
					if (!w.hasPending()) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Closes input, output and socket, each in its own try block with errors ignored. Each field
	 * is nulled afterwards, so a second call on the same session does nothing.
	 */
	public void closeConn(Session session) {
		if (session != null) {
			if (session.input != null) {
				try {
					session.socket.shutdownOutput();
					session.input.close();
				} catch (IOException e) {
				} catch (Exception e) {
				} finally {
					session.input = null;
				}
			}

			if (session.output != null) {
				try {
					session.socket.shutdownInput();
					session.output.close();
				} catch (IOException e) {
				} catch (Exception e) {
				} finally {
					session.output = null;
				}
			}

			if (session.socket != null) {
				try {
					session.socket.close();
				} catch (IOException e) {
				} catch (Exception e) {
				} finally {
					session.socket = null;
				}
			}
		}
	}

	/**
	 * Reads one HTTP reply from conn and, when it is valid, passes the body minus its 4-byte
	 * session prefix to receiver. A frame that expects no reply only closes the connection. The
	 * connection is always closed before return.
	 */
	public void receive(Session conn, SendFrame pkg) {
		if (conn == null || conn.socket == null || pkg == null) {
			return;
		} else {
			if (!pkg.expectReply) {
				closeConn(conn);
				return;
			}
		}
		try {
			ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024]; // Size of receive buffer
			int len = 0; // Bytes returned by the last read
			int total = 0; // Total data has been received
			boolean valid = false; // Whether the HTTP response is legal
			boolean getResponse = false; // If receive HTTP response
			Session parsedResp = new Session(); // Response code, message and
												// length
			byte[] buffer;
			int readlength = -1;
			// Reads until EOF or until the total equals header length plus Content-Length, so a
			// kept-alive connection does not block for more bytes.
			while (len != -1) {
				if (total == readlength) {
					break;
				}
				len = conn.input.read(buf);
				if (len == -1) {
					break;
				}
				total += len;
				dataBuffer.write(buf, 0, len);
				buffer = dataBuffer.toByteArray();

				// Check HTTP response
				if (!getResponse) {
					String bs = new String(buffer);
					if (bs.length() > 0) {
						// Parsing waits until the full header, which ends at the blank line, has
						// arrived; partial headers just trigger another read.
						if (bs.indexOf("\r\n\r\n") > 0) {
							getResponse = true;
						} else {

							continue;
						}
						valid = parseResponse(buffer, parsedResp, pkg.packageId);

						// The expected total is set once the body offset falls within the bytes
						// received so far.
						if (valid && (total - parsedResp.timeout) >= 0) {
							// With a 100-byte header and Content-Length 40, reading stops once 140
							// bytes have arrived.
							readlength = parsedResp.timeout + parsedResp.port;
						}
					}
				}
			}

			// should be the entire response buffer
			buffer = dataBuffer.toByteArray();

			// Verify if whole HTTP package is legality
			if (parsedResp.port <= 0
					|| parsedResp.port > buffer.length - parsedResp.timeout) {
				// Rejects a missing or non-positive length, and a buffer that holds fewer body
				// bytes than declared.
				valid = false;
			}

			Logger.logVerbose("HttpConnPool", "packageid=" + pkg.packageId
					+ ",responseCode=" + parsedResp.state + ", responseMsg="
					+ parsedResp.host + ", contentLength=" + parsedResp.port
					+ ", buffer.length=" + buffer.length + ", isValidPackage="
					+ valid);
			if (valid) {
				// Extract the data without HTTP response header
				byte[] realDt = new byte[parsedResp.port];
				for (int i = 0, length = parsedResp.port; i < length; i++) {
					realDt[i] = buffer[parsedResp.timeout + i];
				}
				// The body is dropped unless the connection status is 1, 2 or 5.
				if (priority != 2
						&& priority != 5
						&& priority != 1) {
					return;
				}
				// Check data's legality
				int i1 = 0;
				int length = realDt.length;
				if (!isLegalData(realDt, i1, length, pkg.packageId)) {
					return;
				}

				// Running total of received body bytes, used only in the usage log below.
				errorCount += length;
				Logger.logError("DataUsage", "frameid=" + pkg.frameId
						+ ",buffer.length=" + realDt.length
						+ ",receiveTotalDataUsage=" + errorCount + "B, "
						+ errorCount * 1.0 / 1024.0 + "KB, " + errorCount
						* 1.0 / 1024.0 / 1024.0 + "MB");

				// Pass to data pump
				int i2 = 4;
				// Skips the 4-byte session id at the front of the body.
				length = length - 4;

				receiver.onReceive(realDt, i2, length, sessionId);
			} else {
				// No valid reply to the first package
				if (pkg.packageId == 0) {
					// A missing or invalid reply to package 0 reports priority 8.
					setPriority(8);
				}

			}

		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (SocketTimeoutException e) {
			Logger.logError("HttpConnPool", "receive SocketTimeoutException "
					+ e.getMessage().toString());
			e.printStackTrace();
		} catch (SocketException e) {
			Logger.logError("HttpConnPool", "receive SocketException "
					+ e.getMessage().toString());
		} catch (NullPointerException e) {
			Logger.logError("HttpConnPool", "receive NullPointerException "
					+ e.getMessage().toString());
		} catch (FileNotFoundException e) {
			Logger.logError("HttpConnPool", "receive FileNotFoundException "
					+ e.getMessage().toString());
		} catch (IOException e) {
			Logger.logError("HttpConnPool",
					"receive IOException " + e.getMessage().toString());
		} finally {
			// Runs after every return above as well, so each Session is used for one exchange
			// only.
			closeConn(conn);
		}
	}

	/**
	 * Resolves the target, opens a socket and sets priority 5 on success. On network failure it
	 * sets priority 8 from states 1 or 2, and reports send failure 9 through setTimeout otherwise.
	 */
	public void connect(SendFrame pkg, int retries, Session conn) {
		try {
			String ip = getName();

			if (ip == null || ip.length() == 0) {
				ip = getAddress();
				int netType = getStatus();
				if (netType == 4) { // need
									// lookup
									// ip
					disableDnsCache();
					setPriority(2);

					ip = InetAddress.getByName(ip).getHostAddress();
					if (ip == null || ip.length() <= 0) {
						throw new UnknownHostException();
					}
				}
			}
			String host = "";
			int port = 80;
			// Types 1 to 3 connect to a fixed proxy on port 80; any other type connects to the
			// resolved server address and getPort().
			switch (connType) {
			case 1: // CM/CU
				host = "10.0.0.172";
				break;
			case 2: // CT
				host = "10.0.0.200";
				break;
			case 3: // 3G
				host = "10.0.0.172";
				break;
			default: // http, use the host IP/name from server.
				host = ip;
				port = getPort();
				break;
			}

			conn.socket = new Socket(host, port);

			if (conn.socket != null) {
				// The resolved address is stored as the name only when no name was set, so later
				// connects skip the lookup.
				if (!(getName() != null && getName().length() > 0)) {
					setName(ip);
				}
			}
			conn.socket.setSendBufferSize(1024);
			conn.socket.setReceiveBufferSize(10240);

			conn.output = conn.socket.getOutputStream();
			conn.input = conn.socket.getInputStream();

			// Only status 1 or 2 moves to 5. When the status is already 5, it stays unchanged.
			if (priority == 2
					|| priority == 1) {
				stopHeartbeat();
				setPriority(5);
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if (priority == 2
					|| priority == 1) {
				stopHeartbeat();
				setPriority(8);
			} else {
				setTimeout(9);
			}
		} catch (SocketException e) {
			if (priority == 2
					|| priority == 1) {
				stopHeartbeat();
				setPriority(8);
			} else {
				setTimeout(9);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (priority == 2
					|| priority == 1) {
				stopHeartbeat();
				setPriority(8);
			} else {
				setTimeout(9);
			}
		} catch (IOException e) {
			if (priority == 2
					|| priority == 1) {
				stopHeartbeat();
				setPriority(8);
			} else {
				setTimeout(9);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		start3();
	}

	/**
	 * Builds the frame as sessionId (4 bytes, little-endian) followed by data, queues it and wakes
	 * the send thread. A null data array is caught and only printed.
	 */
	@Override
	public void send(byte[] data, boolean expectReply, int frameId, int pkgId) {
		try {
			synchronized (sendQueue) {
				int dtLength = data.length;
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(
						dtLength + 4);
				byte[] header = new byte[4];
				intToBytes(sessionId, header, 0, 4);
				buffer.write(header);
				buffer.write(data, 0, dtLength);
				SendFrame pkg = new SendFrame(this);
				pkg.data = buffer;
				pkg.expectReply = expectReply;
				pkg.frameId = frameId;
				pkg.packageId = pkgId;

				// Running total of sent payload bytes, without the 4-byte prefix, for the usage
				// log.
				recvCount += data.length;
				int totalUsage = recvCount + errorCount;
				Logger.logInfo("DataUsage", "HttpConnPool send frameid="
						+ frameId + ",buffer.length=" + data.length
						+ "B, sendTotalDataUsage=" + recvCount + "B, "
						+ recvCount * 1.0 / 1024.0 + "KB, " + recvCount * 1.0
						/ 1024.0 / 1024.0 + "MB" + ", total=" + totalUsage
						+ "B, " + totalUsage * 1.0 / 1024.0 + "KB, "
						+ totalUsage * 1.0 / 1024.0 / 1024.0 + "MB");

				Logger.logInfo("HttpConnPool", "send packageid=" + pkgId
						+ ", frameid = " + frameId + ", buffer="
						+ data.length);
				sendQueue.addElement(pkg);
				sendQueue.notify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPriority(int priority) {
		// Drops status changes while closed, so nothing is reported after stop().
		if (!this.closed) {
			super.setPriority(priority);
		}
	}

	/**
	 * Writes an HTTP/1.1 POST with Content-Length set to the frame size, followed by the frame
	 * bytes. It does nothing when connect() left no socket.
	 */
	public void postFrame(SendFrame pkg, int retries, Session conn) {
		if (conn.socket == null) {
			return;
		}
		byte[] b = pkg.data.toByteArray();
		try {

			StringBuffer sb = new StringBuffer();

			sb.append("POST / HTTP/1.1\r\n");
			sb.append("Content-Length: ").append(b.length).append("\r\n");
			sb.append("Content-Type: application/octet-stream\r\n");
			sb.append("Accept-Charset: UTF-8\r\n");

			String ip = "";
			switch (connType) {
			case 1: // CM/CU
				ip = "10.0.0.172";
				break;
			case 2: // CT
				ip = "10.0.0.200";
				break;
			case 3: // 3G
				ip = "10.0.0.172";
				break;
			default: //
				ip = "";
				break;
			}
			// Through a proxy, Host names the proxy and X-Online-Host carries the real name and
			// port; a direct connection has only Host.
			if (ip.length() > 0) {
				sb.append("Host:").append(ip).append(":").append(80).append(
						"\r\n");
				sb.append("X-Online-Host:").append(getName()).append(":")
						.append(getPort()).append("\r\n");
			} else {
				sb.append("Host:").append(getName()).append(":")
						.append(getPort()).append("\r\n");
			}

			sb.append("\r\n");

			conn.output.write(sb.toString().getBytes());
			conn.output.write(b);
			conn.output.flush();

			Logger.logError("HttpConnPool", "post ******************" +
					"**************packageid=" + pkg.packageId + ",frameid="
					+ pkg.frameId + ", buffer=" + b.length + ",index="
					+ retries);

			// Stamping the send time lets run() hand the next frame to a worker 50 ms later, and
			// the wake task makes run() recheck at that time.
			sendState.lastSendTime = System.currentTimeMillis();
			// Wake the sender again shortly
			scheduleTimeout(pkg.packageId, pkg.frameId);
			setTimeout(11);
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (SocketTimeoutException e) {
			setTimeout(9);
			e.printStackTrace();
		} catch (SocketException e) {
			setTimeout(9);
		} catch (UnknownHostException e) {
			setTimeout(9);
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Logger.logError("HttpConnPool",
					"HttpConn run FileNotFoundException " + e.toString()
							+ " getSessionStatus()=" + getPriority());
		} catch (IOException e) {
			setTimeout(9);
		}
	}

	@Override
	public void setTimeout(int timeout) {
		if (!this.closed) {
			super.setTimeout(timeout);
		}
	}

	/**
	 * Stops the thread, workers and wake task, then reports priority 7.
	 */
	@Override
	public void close() {
		stop();

		setPriority(7);
		Logger.logError("HttpConnPool", "_______________closeSession");
	}

	/**
	 * Accepts only types 1 to 4 and rejects any other value before storing it; the switch only
	 * logs the chosen type.
	 */
	public void setConnType(int connType) {
		if (connType != 1 && connType != 2 && connType != 4 && connType != 3) {
			throw new IllegalArgumentException(
					"The argument must be "
							+ "HttpConnPool.CONN_TYPE_WAP_CM_CU or "
							+ "HttpConnPool.CONN_TYPE_WAP_CT or "
							+ "HttpConnPool.CONN_TYPE_HTTP or "
							+ "HttpConnPool.CONN_TYPE_WAP_3G");
		}
		this.connType = connType;
		switch (this.connType) {
		case -1:
			Logger.logError("HttpConnPool", "HXConnectorCONN_TYPE_UNKNOWN");
			break;

		case 1:
			Logger.logError("HttpConnPool", "HXConnector.CONN_TYPE_WAP_CM_CU");
			break;

		case 2:
			Logger.logError("HttpConnPool", "HXConnector.CONN_TYPE_WAP_CT");
			break;

		case 3:
			Logger.logError("HttpConnPool", "HXConnector.CONN_TYPE_WAP_3G");
			break;

		case 4:
			Logger.logError("HttpConnPool", "HXConnector.CONN_TYPE_HTTP");
			break;

		default:
			;
		}
	}

	/**
	 * Removes all queued frames with frameId, then closes any worker connection that is currently
	 * handling that frame.
	 */
	public void removeFrames(int frameId) {
		try {
			synchronized (sendQueue) {
				if (sendQueue.size() > 0) {
					ArrayList list = new ArrayList();
					for (int i = 0, size = sendQueue.size(); i < size; i++) {
						SendFrame pkg = (SendFrame) sendQueue.get(i);
						if (pkg != null && pkg.frameId == frameId) {
							list.add(Integer.valueOf(i));
						}
					}
					int listSize = list.size();
					if (listSize > 0) {
						// Removing from the highest index down keeps the earlier collected indices
						// valid: matches at 1 and 3 remove 3, then 1.
						for (int i = listSize - 1; i >= 0; i--) {
							sendQueue.remove(((Integer) list.get(i)).intValue());
						}
					}
					sendQueue.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		synchronized (workerLock) {
			if (workers != null && workers.size() > 0) {
				Iterator it = workers.iterator();
				ConnectionWorker w;

				while (it.hasNext()) {
					w = (ConnectionWorker) it.next();
					if (w != null && w.hasPending()) {
						if (w.packet != null && w.packet.frameId == frameId) {
							w.closeConnection();
						}
					}
				}
			}
		}
	}

	@Override
	public void stopHeartbeat() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}

	/**
	 * Replaces the workers list with 5 newly started worker threads, then notifies the queue so
	 * run() can switch to worker dispatch.
	 */
	@Override
	public void onIdle() {
		super.onIdle();
		synchronized (workerLock) {
			if (this.workers == null) {
				this.workers = new ArrayList(5);
			} else if (this.workers.size() > 0) {
				this.workers.clear();
			}

			for (int i = 0; i < 5; i++) {
				ConnectionWorker w = new ConnectionWorker(i, this);
				new Thread(w).start();
				this.workers.add(w);
			}
		}

		synchronized (sendQueue) {
			sendQueue.notify();
		}
	}

	public void wakeSender() {
		synchronized (sendQueue) {
			sendQueue.notify();
		}
	}

	/**
	 * Send loop: it waits while the queue is empty and exits once closed is set. sendLock keeps
	 * the dispatch of each head frame in one piece.
	 */
	@Override
	public void run() {
		while (!closed) {
			synchronized (sendQueue) {
				while (!closed && (sendQueue == null || sendQueue.isEmpty())) {
					try {
						sendQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (!closed) {
				try {
					// keeps the checked exception handlers below reachable
					if (false) {
						throw (FileNotFoundException) null;
					}
					synchronized (sendLock) {
						long now = System.currentTimeMillis();
						SendFrame s = (SendFrame) sendQueue.elementAt(0);
						if (s != null) {
							// If enable worker connection
							if (workers != null && workers.size() > 0) {

								// Dispatches when nothing has been sent yet, when the last
								// hand-off was this same package and 50 ms have passed since its
								// post, or when all workers are idle.
								if (sendState.lastSendTime == 0
										|| (sendState.lastSendTime != -1
												&& sendState.sessionId == lastPackageId && now
												- sendState.lastSendTime >= 50)
										|| allWorkersIdle()) {
									int index = findIdleWorker();
									if (index >= 0) {
										// A lastSendTime of -1 blocks the time-based branch until
										// postFrame() sets a new send time.
										sendState.lastSendTime = -1;
										sendState.sessionId = s.packageId;
										lastPackageId = s.packageId;
										sendQueue.removeElementAt(0);
										ConnectionWorker w = (ConnectionWorker) workers
												.get(index);
										w.enqueue(s);
									} else {
										// All workers are busy, so the thread waits for a notify
										// from send, the wake task or a worker.
										try {
											synchronized (sendQueue) {
												sendQueue.wait();
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								} else {
									try {
										synchronized (sendQueue) {
											sendQueue.wait();
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} else { // 普通连接
								// Without workers the frame is sent on this thread: connect, post,
								// then read the reply on a new Session.
								sendQueue.remove(0);
								Session sc = new Session();
								startHeartbeat();
								connect(s, -1, sc);
								stopHeartbeat();
								// It is connected and available
								if (getPriority() == 5) {
									Timer timer = new Timer();
									TimerTask openTask = new ConnTimeoutTask(
											this, sc);
									// If the exchange takes more than 8000 ms, ConnTimeoutTask
									// closes sc, which ends the blocking read, and reports
									// priority 10 to sink.
									timer.schedule(openTask, 8000);
									postFrame(s, -1, sc);
									receive(sc, s);
									openTask.cancel();
									timer.cancel();
								} else {
									closeConn(sc);
								}
							}
						}

					}
				} catch (FileNotFoundException e) {
					// A failure during status 1 or 2 reports priority 8. The handlers below
					// otherwise report send failure 9 through setTimeout.
					if (priority == 2
							|| priority == 1) {
						Logger
								.logError("HttpConnPool",
										"HttpConnPool IOException SESSION_STATUS_CONNECT_FAIL");
						setPriority(8);
					}
				} catch (IOException e) {
					Logger.logError("HttpConnPool", "HttpConnPool run "
							+ e.toString());

					if (priority == 2
							|| priority == 1) {
						Logger
								.logError("HttpConnPool",
										"HttpConnPool IOException SESSION_STATUS_CONNECT_FAIL");
						setPriority(8);
					} else {
						Logger
								.logError("HttpConnPool",
										"HttpConnPool run IOException "
												+ "SessionDataHandler.DATA_STATUS_SEND_ERROR");
						setTimeout(9);
					}
				} catch (Exception e) {
					e.printStackTrace();

					Logger.logError("HttpConnPool", "HttpConnPool run "
							+ e.toString());

					if (priority == 2
							|| priority == 1) {
						Logger
								.logError("HttpConnPool",
										"HttpConnPool run Exception Exception "
												+ "SESSION_STATUS_CONNECT_FAIL");
						setPriority(8);

					} else {
						Logger.logError("HttpConnPool",
								"HttpConnPool SessionDataHandler."
										+ "DATA_STATUS_SEND_ERROR");
						setTimeout(9);
					}
				}

			}
		}

	}
}
