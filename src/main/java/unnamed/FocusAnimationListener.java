/*
 * When the animation ends, hides the given layout with 8 (View.GONE) and, if focusOnEnd is set,
 * moves focus to the transaction's volume input. Start and repeat events are ignored, so the
 * layout stays in place while the animation plays.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class FocusAnimationListener implements Animation.AnimationListener {
    final XinSBTransaction transaction;
    final LinearLayout layout;
    final boolean focusOnEnd;

    public FocusAnimationListener(XinSBTransaction transaction, LinearLayout layout, boolean focusOnEnd) {
        this.transaction = transaction;
        this.layout = layout;
        this.focusOnEnd = focusOnEnd;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(8);
        if (focusOnEnd) {
            XinSBTransaction.getVolumeInput(transaction).requestFocus();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
