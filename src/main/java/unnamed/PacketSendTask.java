/*
 * Runs a background loop that takes PendingSend items off a vector one at a time and passes each
 * to its handler. It then waits until a progress update, for which the handler's onProgress
 * returns true, marks the item done before it takes the next. The ready flag gates the loop, and
 * the most recently constructed task is kept in a static field so cancelAll can empty its queue
 * and wake it.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Vector;

public class PacketSendTask extends AsyncTask {

	private static PacketSendTask instance;

	public static void cancelAll() {
		if (instance != null) {
			instance.queue.removeAllElements();
			instance.wakeUp();
		}
		instance = null;
	}

	private PendingSend current;

	private Vector queue = new Vector();

	{
		instance = this;
	}

	private volatile boolean ready;

	private void wakeUp() {
		synchronized (queue) {
			queue.notify();
		}
	}

	protected Void runLoop(Void... params) {
		for (;;) {
			synchronized (queue) {
				if (queue != null && queue.isEmpty() || ready == false) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// An empty queue after waking, as after cancelAll, ends the loop and so ends the
			// background task.
			if (queue == null || queue.isEmpty()) {
				return null;
			}
			ready = false;
			current = (PendingSend) queue.remove(0);
			BaseDecoder request = current.packet;
			PacketHandler handler = current.handler;
			boolean urgent = current.urgent;
			if (handler.shouldSkip()) {
				current = null;
				ready = true;
				continue;
			}
			try {
				handler.handle(request, this, urgent);
			} catch (Exception e) {
				e.printStackTrace();
				ready = true;

			}

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runLoop();
	}

	@Override
	protected void onProgressUpdate(Object... param) {
		if (current != null) {
			if (current.handler.onProgress(param)) {
				current = null;
			} else {
				return;
			}
		}
		ready = true;
		if (!queue.isEmpty()) {
			wakeUp();
		}
	}

}
