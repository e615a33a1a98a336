/*
 * Callbacks for a request being sent or retried, each with its id and communication type.
 */
package unnamed;

public abstract interface ConnectionListener
{
  public abstract void onRequestSent(int packageId, int commType);

  public abstract void onRequestRetry(int packageId, int commType);
}
