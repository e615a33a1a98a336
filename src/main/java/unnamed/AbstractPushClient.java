/*
 * Base push client that registers itself in InstanceIdPool under the fixed id 8890 when
 * constructed. Binding errors are printed and swallowed. Its three callbacks are empty hooks for
 * subclasses.
 */
package unnamed;

public abstract class AbstractPushClient extends ListenerReceiver
{
  public AbstractPushClient()
  {
    try {
      this.id = 8890;
      InstanceIdPool.bindId(this, this.id);
    }
    catch (FrameParseException e) {
      e.printStackTrace();
    }
    catch (FrameException e) {
      e.printStackTrace();
    }
  }

  public void onStatusChanged(int status)
  {
  }

  public void onMessageReceived(String message)
  {
  }

  public void onReady()
  {
  }
}
