/*
 * Holds a login and register activity and applies custom enter and exit animations to any activity
 * passed in, through overridePendingTransition.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.LoginAndRegisterActivity;

public class ActivityTransitionHelper {
    final LoginAndRegisterActivity activity;

    public ActivityTransitionHelper(LoginAndRegisterActivity loginandregisteractivity) {
        activity = loginandregisteractivity;
    }

    public void overrideActivityTransition(Activity activity1, int sourceAnimation, int destAnimation) {
        activity1.overridePendingTransition(sourceAnimation, destAnimation);
    }
}
