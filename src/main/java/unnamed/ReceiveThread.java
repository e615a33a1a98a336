/*
 * Reads framed packets from a SocketConnection's input stream until the thread is stopped or the
 * stream fails. Each frame is a 13-byte header followed by that many payload bytes. The header
 * holds four 0xFD bytes, eight hexadecimal length digits and a zero byte. The payload is passed to
 * the connection's receiver along with its channel id. End of stream or an exception sets timeout
 * 10 on the connection and ends the thread.
 */
package unnamed;

import java.io.IOException;

class ReceiveThread extends LoopThread {

	final SocketConnection owner;

	ReceiveThread(SocketConnection socketconnection) {
		owner = socketconnection;
	}

	@Override
	public void run() {
		try {
			setRunning(true);
			do {
				if (isStopped()) {
					break;
				}
				// 1.读取前四个字节，判断起始符号
				int count = 0;
				count = 0;
				int i = -1;
				while (count < 4) {

					i = owner.inputStream.read();

					if (i == -1) {
						// end of stream
						Logger.logVerbose("Socket",
								"Sever disconnect the session");
						owner.setTimeout(10);
						return;
					}

					// Only four consecutive 253 bytes count as a start marker, and any other byte
					// resets the count, so stray bytes before a header are skipped.
					if (i == 253) {
						SocketConnection.headerBuffer[count] = (byte) i;
						count++;
					} else {
						count = 0;
					}
				}
				// 2.读取数据包头的其余内容
				while (count < 13) {

					i = owner.inputStream.read();
					SocketConnection.headerBuffer[count] = (byte) i;
					count++;
				}
				// 3.判断数据是否可以有效的转化,可以读取数据内容
				if (i == 0) {
					String dataLenStr = new String(SocketConnection.headerBuffer, 4, 8);
					int dataLen = 0;
					
					//判断数据长度有效性的转化判断
					try {
						// Example: header bytes 4 to 11 reading "0000001A" give a dataLen of 26. A
						// zero, negative or unparsable length drops the frame, and scanning
						// resumes for the next marker.
						dataLen = Integer.parseInt(dataLenStr, 16);
						if (dataLen <= 0) {
							continue;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						continue;
					}
					
					byte buffer[] = owner.receiveBuffer;
					// A payload larger than the shared 10240-byte buffer gets a fresh array. If
					// the length reaches the free heap instead, timeout 13 is set and the frame is
					// skipped.
					if (dataLen > owner.receiveBuffer.length) {
						if (dataLen >= Runtime.getRuntime().freeMemory()) {
							owner.setTimeout(13);
							continue;
						} else {
							buffer = new byte[dataLen];
						}
					}

					// 4.读取数据内容
					int rcvCount;
					rcvCount = 0;
					count = 0;
					// 读取数据内容
					while (count < dataLen) {
						
						// read may return fewer bytes than asked for, so the loop keeps reading at
						// the current offset until all dataLen bytes have arrived.
						rcvCount = owner.inputStream.read(buffer, count, dataLen
								- count);
						
						if (rcvCount == -1) {
							// end of stream
							Logger.logVerbose("Socket",
									"Sever disconnect the session");
							owner.setTimeout(10);
							return;
						}
						
						count += rcvCount;
					}
					
					if (owner.receiver != null) {
						try {
							Logger
									.logSpeed(
											-1,
											-1,
											-1,
											7,
											"FRAME_RECEIVE_PACKAGE");
							
							// errorCount holds the running total of payload bytes received, which
							// the log reports in B, KB and MB.
							owner.errorCount += dataLen;
							Logger.logError("DataUsage", "dataLen=" + dataLen
									+ ",receiveTotalDataUsage="
									+ owner.errorCount + "B, "
									+ (owner.errorCount * 1.0 / 1024.0)
									+ "KB, "
									+ (owner.errorCount * 1.0 / 1024.0 / 1024.0)
									+ "M");
							
							Logger
									.logSpeed(
											-1,
											-1,
											-1,
											7,
											"FRAME_RECEIVE_PACKAGE");
							//5.交给处理类处理
							owner.receiver.onReceive(buffer, 0, dataLen,
									owner.getChannelId());
						} catch (Exception e) {
							// An exception from the receiver is only printed, so one bad packet
							// does not end the receive loop.
							e.printStackTrace();
						} 
					}
				} else {
					continue;
				}
			} while (true);
		} catch (IOException ioexception) {
			Logger.logVerbose("Socket", "Receive thread IO exception happend");
			ioexception.printStackTrace();
			owner.setTimeout(10);
		} catch (Exception exception) {
			Logger.logVerbose("Socket", "Receive thread exception happend");
			exception.printStackTrace();
			owner.setTimeout(10);
		} finally {
			setRunning(false);
		}
	}
}
