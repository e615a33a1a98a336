/*
 * Finishes a hide animation on a panel of RzrqFinancingMark. When the animation ends, the panel
 * leaves the layout and, if requested, focus moves to the mark's focus view.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

// 隐藏动画结束后将面板设为不可见，按需请求焦点
public class HideAnimationListener implements Animation.AnimationListener {
    final RzrqFinancingMark mark;
    final LinearLayout      layout;
    final boolean           requestFocus;

    
    public HideAnimationListener(final RzrqFinancingMark mark, final LinearLayout layout, final boolean requestFocus) {
        this.mark = mark;
        this.layout = layout;
        this.requestFocus = requestFocus;
    }

    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // 8 is View.GONE, so the panel also stops taking space. Doing this at the end rather than
        // the start keeps the panel visible while it animates.
        this.layout.setVisibility(8);
        // Fixed at construction; the start and repeat callbacks do nothing.
        if (this.requestFocus) {
            RzrqFinancingMark.getFocusView(this.mark).requestFocus();
        }
    }

    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
