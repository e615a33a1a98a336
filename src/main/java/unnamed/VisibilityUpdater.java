/*
 * Runnable that sets the given view to the given visibility value when run; the RzrqYzzzTransform
 * it holds is never read.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class VisibilityUpdater implements Runnable {
    final RzrqYzzzTransform transform;
    final View view;
    final int visibility;
    public VisibilityUpdater(RzrqYzzzTransform transform, View view, int visibility) {
        this.transform = transform;
        this.view = view;
        this.visibility = visibility;
    }
    public void run() {
        view.setVisibility(visibility);
    }
}
