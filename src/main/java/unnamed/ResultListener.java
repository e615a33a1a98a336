/*
 * Callback that receives a single integer result.
 */
package unnamed;

public abstract interface ResultListener
{
  public abstract void onResult(int result);
}
