/*
 * Producer side of a bounded packet queue. enqueue copies the received bytes together with their
 * type into a list of at most 100 entries and wakes the thread started by start2, which then
 * parses and dispatches each entry through the subclass. stop sets the flag, empties the queue and
 * wakes that thread so it exits.
 */
package unnamed;

import java.util.LinkedList;

public abstract class PackageDeliverer {

	volatile boolean stopped = true;
	/**
	 * Each queued packet is kept with the type given to enqueue, and is parsed with that type.
	 */
	LinkedList queue = new LinkedList();

	public abstract BaseDecoder parse(byte buffer[], int type);

	public abstract void dispatch(BaseDecoder result);

	public void stop() {
		stopped = true;
		synchronized (queue) {
			queue.clear();
			queue.notify();
		}
	}

	public void enqueue(byte[] data, int offset, int length, int type) {
		if (data == null || length == 0) {
			return;
		}
		try {
			synchronized (queue) {
				// When the queue is full, the new packet is dropped; the exception is caught below
				// and only printed.
				if (queue.size() < 100) {
					byte[] dest = new byte[length];
					System.arraycopy(data, offset, dest, 0, length);
					queue.add(new Object[] { dest, type });
					queue.notify();
				} else {
					FrameParseException exception = new FrameParseException(
							"PackageDeliverer QueueFullException");
					throw exception;
				}
			}
		} catch (FrameParseException e) {
			e.printStackTrace();
		}

	}

	public void start2() {
		new Thread(new DeliverLoop(this)).start();
	}



}
