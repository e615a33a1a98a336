/*
 * Opens the socket for a SocketConnection away from the calling thread. It proceeds only when the
 * connection's priority is 7, the value close() sets. It then steps the priority through 1, 2 and
 * 3 while it optionally resolves the host, connects and sizes the buffers. Finally it stores the
 * streams and starts the receiver and sender threads, and any failure sets the priority to 8.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class OpenSessionThread extends Thread {

	final boolean reconnect;
	final SocketConnection owner;

	OpenSessionThread(SocketConnection socketconnection, boolean flag) {
		owner = socketconnection;
		reconnect = flag;
	}

	@Override
	public void run() {

		if (owner.getPriority() == 7) {
			try {
				owner.setPriority(1);
				owner.startHeartbeat();
				if (reconnect)
					owner.disableDnsCache();
				String serverIP = owner.getAddress();
				// Status 4 resolves the host name to an address first, and an empty result is
				// treated as an unknown host.
				if (owner.getStatus() == 4) {
					owner.setPriority(2);
					serverIP = InetAddress.getByName(serverIP)
							.getHostAddress();
					if (serverIP == null || serverIP.length() == 0) {
						Logger.logError("sendlog", "Socket openSession ip="
								+ serverIP + ",domain=" + owner.getAddress());
						throw new UnknownHostException();
					}
					Logger.logInfo("sendlog", "Socket openSession ip="
							+ serverIP + ",domain=" + owner.getAddress());
				} else {
					Logger.logInfo("sendlog", "Socket openSession ip="
							+ serverIP);
				}
				owner.setPriority(3);
				owner.socket = new Socket(serverIP, owner.getPort());
				// If close() ran while the connect was blocking, the new socket is released at
				// once instead of having threads started on it.
				if (owner.closed) {
					owner.closeSocket();
					return;
				}
				owner.socket.setSendBufferSize(1024);
				// Channel 0 gets a 10240-byte receive buffer, the same size as
				// SocketConnection.receiveBuffer, and other channels get 1024.
				if (owner.getChannelId() == 0) {
					owner.socket.setReceiveBufferSize(10240);
				} else {
					owner.socket.setReceiveBufferSize(1024);
				}
				owner.inputStream = owner.socket.getInputStream();
				owner.outputStream = owner.socket.getOutputStream();
				owner.stopHeartbeat();
				if (owner.socket != null)
					owner.setName(serverIP);
				owner.startReceiver();
				owner.startSender();
			} catch (UnknownHostException unknownhostexception) {
				Logger.logError("sendlog",
						"Socket openSession 1 "
								+ unknownhostexception.getMessage());
				unknownhostexception.printStackTrace();
				owner.setPriority(8);
			} catch (IOException ioexception) {
				Logger.logError("sendlog",
						"Socket openSession 2 " + ioexception.getMessage());
				ioexception.printStackTrace();
				owner.setPriority(8);
			} catch (Exception exception) {
				Logger.logError("sendlog",
						"Socket openSession 3 " + exception.getMessage());
				exception.printStackTrace();
				owner.setPriority(8);
			} finally {
				// stopHeartbeat runs here too, so it is also stopped on the failure paths and not
				// only after a successful connect.
				owner.stopHeartbeat();
				Logger.logInfo("sendlog", "Socket openSession success="
						+ (owner.socket != null));
			}

		}
	}
}
