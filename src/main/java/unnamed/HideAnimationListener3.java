/*
 * Animation listener that hides a layout once its animation finishes and, if asked, moves focus to
 * the quantity input of the RzrqZjhk screen.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.RzrqZjhk;

public class HideAnimationListener3 implements Animation.AnimationListener {
    final RzrqZjhk zjhk;
    final LinearLayout layout;
    final boolean refocus;
    public HideAnimationListener3(RzrqZjhk zjhk, LinearLayout layout, boolean refocus) {
        this.zjhk = zjhk;
        this.layout = layout;
        this.refocus = refocus;
    }
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        if (refocus)
            RzrqZjhk.getQuantityInput(zjhk).requestFocus();
    }
    /**
     * Start and repeat events are ignored; only the end changes state.
     */
    public void onAnimationRepeat(Animation animation) {}
    public void onAnimationStart(Animation animation) {}
}
