/*
 * Receives the head drawable each time UserInfo sets or reloads it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface HeadDrawableListener {
	public void onHeadChanged(Drawable drawable);
}
