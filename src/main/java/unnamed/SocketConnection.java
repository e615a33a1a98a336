/*
 * Socket transport for one channel. setEnabled starts an OpenSessionThread, which connects and
 * then starts a ReceiveThread and a SendThread that share this object's streams. send only queues
 * data and wakes the sender, and close tears everything down. Frame headers are 13 bytes, built by
 * buildHeader and parsed by ReceiveThread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

public class SocketConnection extends ConnectionBase {

	OutputStream outputStream;
	private ReceiveThread receiver2;
	private SendThread sender;
	/**
	 * Static, so one header buffer is shared by the receive threads of every connection.
	 */
	static byte headerBuffer[] = new byte[13];
	Queue sendQueue = new LinkedList();
	InputStream inputStream;
	Socket socket;
	byte receiveBuffer[] = new byte[10240];
	boolean closed = false;

	public SocketConnection(int channelId) {
		super(channelId);
	}

	// 包头: 4个0xFD + 8位十六进制长度 + 结束符0
	static byte[] buildHeader(int len) {
		byte header[] = new byte[13];
		int i = 0;
		for (; i < 4; i++) {
			// -3 is 0xFD as a signed byte, the 253 that the receiver scans for; 48 below is the
			// digit '0'.
			header[i] = -3;
		}

		for (int j = 0; j < 8; j++) {
			header[i + j] = 48;
		}

		String length = Integer.toHexString(len);
		// The hex length is right-aligned in bytes 4 to 11. E.g. len 26 gives "1a" at indices 10
		// and 11, so the field reads "0000001a".
		System.arraycopy(length.getBytes(), 0, header, 12 - length.length(),
				length.length());
		header[header.length - 1] = 0;
		return header;
	}

	// 接收线程开启
	final void startReceiver() {
		receiver2 = new ReceiveThread(this);
		receiver2.start();
	}

	// 发送线程开启
	final void startSender() {
		sender = new SendThread(this);
		sender.start();
	}

	// 关闭线程
	synchronized private void stopThreads() {
		if (sender != null) {
			sender.setStopped(true);
			if (sender.isAlive()) {
				// The sender is interrupted so that a wait on the queue ends. The receiver is only
				// flagged, because close() has already closed the socket, which makes its blocking
				// read fail.
				sender.interrupt();
			}
			sender = null;
		}

		if (receiver2 != null) {
			receiver2.setStopped(true);
			receiver2 = null;
		}
	}

	// 关闭socket连接，并释放资源
	synchronized final void closeSocket() {
		try {
			if (outputStream != null) {
				socket.shutdownOutput();
				outputStream.close();
			}
		} catch (IOException e) {

		} finally {
			outputStream = null;
		}
		try {
			if (inputStream != null) {
				socket.shutdownInput();
				inputStream.close();
			}
		} catch (IOException e) {

		} finally {
			inputStream = null;
		}

		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			socket = null;
		}
	}

	@Override
	public void setEnabled(boolean newState) {// 打开会话
		Thread task = new OpenSessionThread(this, newState);
		task.start();
	}

	@Override
	public void send(byte[] data, boolean packageed, int frameId, int packageId) {// 数据发送的入口

		if (data != null) {

			// recvCount accumulates the bytes sent, and total adds errorCount, the bytes received.
			recvCount += data.length;
			int total = recvCount + errorCount;
			Logger.logInfo(
					"DataUsage",
					"send frameid=" + frameId + ", packageid=" + packageId
							+ ",buffer.length=" + data.length + "B, "
							+ "sendTotalDataUsage=" + recvCount + "B, "
							+ (recvCount * 1.0 / 1024.0) + "KB, "
							+ (recvCount * 1.0 / 1024.0 / 1024.0) + "MB, "
							+ "total=" + total + "B, " + (total * 1.0 / 1024.0)
							+ "KB, " + (total * 1.0 / 1024.0 / 1024.0) + "MB");

			Logger.logError("Socket", "send frameid=" + frameId
					+ ", packageid=" + packageId + ",buffer.length="
					+ data.length);

			// notify wakes a thread waiting on sendQueue, and both calls must hold the queue's
			// lock.
			synchronized (sendQueue) {
				sendQueue.offer(data);
				sendQueue.notify();
			}
		}

	}

	@Override
	public synchronized void close() {
		// Closing the socket first unblocks the receive thread before the threads are flagged.
		// Priority 7 is the value OpenSessionThread requires before it connects.
		closeSocket();
		stopThreads();
		if (priority != 7)
			setPriority(7);
		closed = true;
		receiver = null;
		sink = null;
	}
}
