/*
 * Cancel listener for the message dialog; cancelling the dialog closes the manager's session.
 */
package unnamed;

class ReconnectCallback
  implements CancelListener
{
  final UiMessageHandler handler;

  ReconnectCallback(UiMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onCancel()
  {
    this.handler.owner.communicationManager.closeSession();
  }
}
