/*
 * Thin wrapper over Activity.overridePendingTransition that sets the enter and exit animations.
 */
package unnamed;

import android.app.Activity;

final class ActivityTransition {

	public void overrideTransition(Activity activity, int enterAnim, int exitAnim){
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
