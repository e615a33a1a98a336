/*
 * Second half of a page flip. It detaches the page's view from any current parent and installs it
 * as the only child of the activity's page container, filling it. It then rotates the container
 * about its centre back to face-on, with the direction chosen by the listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

class FlipRunnable implements Runnable {
    final FlipAnimationListener listener;

    FlipRunnable(FlipAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        // The pivot is the container's centre, e.g. a 480x800 container gives a pivot of (240,
        // 400).
        float w = ((float) this.listener.activity.pageContent.getWidth()) / 2.0F;

        float h = ((float) this.listener.activity.pageContent.getHeight()) / 2.0F;
        View stale = this.listener.page.getPageView();
        ViewGroup parent = (ViewGroup) stale.getParent();

        // A view can have only one parent, so it is removed from its old parent before being added
        // to pageContent.
        if (parent != null) {
            parent.removeView(stale);
        }

        View fresh = this.listener.page.getPageView();

        if (fresh != null && this.listener.activity.pageContent != null) {
            this.listener.activity.pageContent.removeAllViews();
            this.listener.activity.pageContent.addView(fresh, new ViewGroup.LayoutParams(-1, -1));
        }

        Rotate3dAnimation animation = null;
        final int DIRECTION_FORWARD = 1;
        // Direction 1 turns through angles 270 to 360 and direction 2 through 90 to 0. Any other
        // value leaves the new page in place with no animation.
        if (this.listener.direction == DIRECTION_FORWARD) {
            animation = new Rotate3dAnimation((float) 270, 360, w, h, 0, false);
        } else {
            final int DIRECTION_REVERSE = 2;
            if (this.listener.direction == DIRECTION_REVERSE) {
                animation = new Rotate3dAnimation(90, 0, w, h, 0, false);
            }
        }

        if (animation != null) {
            animation.setDuration(500);
            // Fill-after keeps the final rotation applied once the 500 ms decelerating turn ends.
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            this.listener.activity.pageContent.startAnimation(animation);
        }
    }
}
