/*
 * Runs on the Timer thread when a request times out, and posts 5 then 7 to the UI handler to close
 * the waiting dialog and show the retry dialog.
 */
package unnamed;

import java.util.TimerTask;

class TimeoutTask extends TimerTask
{
  final ConnectionController owner;

  TimeoutTask(ConnectionController owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.uiHandler.obtainMessage(5).sendToTarget();
    this.owner.uiHandler.obtainMessage(7).sendToTarget();
  }
}
