/*
 * Runnable that marks the manager for a first connect. When hangqing is not connected and flag
 * nibble 0 is 3, it counts an auth retry and changes server. It then shuts down and drops the
 * retry executor; failures are printed and ignored.
 */
package unnamed;

class SessionCloseTask
  implements Runnable
{
  final CommunicationManager manager;

  SessionCloseTask(CommunicationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    this.manager.firstConnect = true;
    try
    {
      if ((!this.manager.connectedToHangqing) && 
        (this.manager.getFlagNibble(0) == 3))
      {
        Logger.logWithLevel(
          "===================notifySendAuthRequest reOpenSession==================", 
          'd');
        this.manager.authRetryCount += 1;
        this.manager.changeServer();
      }
      this.manager.retryExecutor.shutdown();
      this.manager.retryExecutor = null;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
