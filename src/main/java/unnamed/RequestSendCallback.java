/*
 * Connect callback: failure reports status (0, 1). Success moves buffered requests into the send
 * queue, logs an error and reconnects all servers with code 2.
 */
package unnamed;

class RequestSendCallback
  implements ConnectCallback
{
  final CommunicationManager manager;

  RequestSendCallback(CommunicationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onFail()
  {
    this.manager.notifyStatusListeners(0, 1);
  }
  
  @Override
  public void onSuccess(int param)
  {
	  this.manager.copyBufferToSendQueue();
	  Logger.logError("CommunicationManager", "equest is not send!!! _request()==goNextSuccess()");
	  this.manager.reConnectAllServer(2);
  }
}
