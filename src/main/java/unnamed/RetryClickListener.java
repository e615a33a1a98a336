/*
 * Positive-button handler of the timeout dialog: it sets the controller's connection state to 0
 * and then reconnects all servers with code 7.
 */
package unnamed;

import android.content.DialogInterface;

class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final UiMessageHandler handler;

  RetryClickListener(UiMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.handler.owner.connectionState = 0;
    this.handler.owner.communicationManager.reConnectAllServer(7);
  }
}
