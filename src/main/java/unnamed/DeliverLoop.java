/*
 * Consumer thread body for a PackageDeliverer: it waits on the shared queue until a packet
 * arrives, then removes it, parses it with its stored type and dispatches the result.
 */
package unnamed;

class DeliverLoop implements Runnable {

	final PackageDeliverer deliverer;

	DeliverLoop(PackageDeliverer deliverer1) {
		deliverer = deliverer1;
	}

	public void run() {
		deliverer.stopped = false;
		while (!deliverer.stopped) {
			synchronized (deliverer.queue) {
				while (deliverer.queue != null && deliverer.queue.isEmpty()) {
					try {
						deliverer.queue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// stop() clears the queue and notifies, so an empty queue after waking ends this
			// thread.
			if (deliverer.queue == null || deliverer.queue.isEmpty()) {
				break;
			} else {
				synchronized (deliverer.queue) {
					Object[] packet = (Object[]) deliverer.queue.poll();
					BaseDecoder trade = deliverer.parse((byte[]) packet[0], (Integer) packet[1]);
					deliverer.dispatch(trade);
				}
			}
		}
	}
}
