/*
 * Hides every input of the owner on any touch. Returning false leaves the event to the view's own
 * handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjsg;

public class StockTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KFSJJjjsg.hideAllInputs(this.owner);
        return false;
    }

    public StockTouchListener(KFSJJjjsg owner) {
        this.owner = owner;
    }

    final KFSJJjjsg owner;
}
