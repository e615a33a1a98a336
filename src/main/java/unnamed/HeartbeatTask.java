/*
 * Periodic task: while the manager can always send, it bumps the refresh count, resets the refresh
 * index and sends a hangqing request. Once the retry limit is reached, it resets the connection
 * and moves to the next server; otherwise it only resets the connection.
 */
package unnamed;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask
{
  final CommunicationManager manager;

  HeartbeatTask(CommunicationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    if (this.manager.isAlwaysSendable()) {
      this.manager.refreshCount += 1;
      this.manager.refreshIndex = 0;
      this.manager.sendHangqingRequest();
      if (this.manager.isRetryLimitReached()) {
        this.manager.resetConnection(false, false, false);
        this.manager.connectNext(false);
      }
    }
    else {
      this.manager.resetConnection(false, false, true);
    }
  }
}
