/*
 * Listener for the first half of a page flip. When that animation ends, it posts a FlipRunnable to
 * the activity's page container, which swaps in the page view and plays the second half; start and
 * repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.evtanix.plat.android.Hexin;

public final class FlipAnimationListener implements Animation.AnimationListener {

    final Hexin activity;
    final BasePage page;
    /**
     * Read by FlipRunnable: 1 and 2 pick a rotation, and any other value skips the second
     * animation.
     */
    final int direction;

    public FlipAnimationListener(Hexin activity, BasePage page, int direction) {
        this.activity = activity;
        this.page = page;
        this.direction = direction;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.pageContent.post(new FlipRunnable(this));
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}
