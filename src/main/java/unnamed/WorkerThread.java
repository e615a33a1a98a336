/*
 * Thread that runs the manager's connectivity check off the caller's thread.
 */
package unnamed;

class WorkerThread extends Thread
{
  final CommunicationManager manager;

  WorkerThread(CommunicationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    this.manager.checkConnectivity();
  }
}
