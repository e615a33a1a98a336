/*
 * Callbacks for an operation being cancelled or timing out.
 */
package unnamed;

public abstract interface StatusCallback
{
  public abstract void onCancel();

  public abstract void onTimeout();
}
