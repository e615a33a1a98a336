/*
 * Connect callback that holds a ServerInfo request. On failure it reports status (0, 1) to the
 * manager's status listeners. On success it asks the manager to connect with that request.
 */
package unnamed;

class ConnectNextCallback
  implements ConnectCallback
{
  final CommunicationManager manager;
  final ServerInfo request;

  ConnectNextCallback(CommunicationManager manager, ServerInfo request)
  {
    this.manager = manager;
    this.request = request;
  }

  @Override
  public void onFail()
  {
	  Logger.logVerbose("sendlog","Comm connectNext goNextFail");
    this.manager.notifyStatusListeners(0, 1);
  }

  @Override
  public void onSuccess(int param)
  {
	  Logger.logVerbose("sendlog","Comm connectNext goNextSuccess sucType="+param);
    this.manager.connect(this.request);
  }
}
