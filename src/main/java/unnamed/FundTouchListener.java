/*
 * Hides every keyboard of the owner on any touch. Returning false leaves the event to the view's
 * own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KFSJJjjrg.hideAllKeyboards(this.owner);
        return false;
    }

    public FundTouchListener(KFSJJjjrg owner) {
        this.owner = owner;
    }

    final KFSJJjjrg owner;
}
