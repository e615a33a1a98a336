/*
 * Callback that receives raw touch events.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent event);
}
