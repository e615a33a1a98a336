/*
 * Connect callback tied to a package id: failure reports that id with code 1 to the status
 * listeners, and success selects transport 2 and connects the weituo server.
 */
package unnamed;

class ConnectStepCallback
  implements ConnectCallback
{
  final CommunicationManager manager;
  final int packageId;

  ConnectStepCallback(CommunicationManager manager, int packageId)
  {
    this.manager = manager;
    this.packageId = packageId;
  }

  @Override
  public void onFail()
  {
    this.manager.notifyStatusListeners(this.packageId, 1);
  }

  @Override
  public void onSuccess(int msg)
  {
    this.manager.selectTransportByNetwork(2);
    this.manager.connectWeituoServer();
  }
}
