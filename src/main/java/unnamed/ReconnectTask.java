/*
 * Timer task that encodes and sends the manager's pending wait request, passing false and 0.
 */
package unnamed;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
	final CommunicationManager manager;

	ReconnectTask(CommunicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		this.manager.encodeAndSend(this.manager.pendingWaitRequest, false, 0);
	}
}
