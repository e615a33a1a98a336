/*
 * Connect callback: success copies the hangqing buffer for sending and then connects the weituo
 * server, while failure reports status (2, 1).
 */
package unnamed;

class ConnectStatusCallback
  implements ConnectCallback
{
  final CommunicationManager manager;

  ConnectStatusCallback(CommunicationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onFail()
  {
    this.manager.notifyStatusListeners(2, 1);
  }

  @Override
  public void onSuccess(int param)
  {
    this.manager.copyHangqingBufferToSend();
    this.manager.connectWeituoServer();
  }
}
