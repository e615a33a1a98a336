/*
 * Callback with two onShow variants, one of them taking an int.
 */
package unnamed;

public abstract interface LogoCallback
{
	public abstract void onShow();
	
	public abstract void onShow(int paramInt);
}
