/*
 * Receives a kind of state change together with its error code.
 */
package unnamed;

public abstract interface StateListener
{
  public abstract void onStateChanged(int flags, int errCode);
}
