/*
 * Gesture listener that scrolls a CandidateView horizontally by each scroll delta, marks the view
 * as scrolling and records the new offset through CandidateView's static helpers. The offset is
 * clamped at 0 on the left. On the right, a step that would push the visible width past the scroll
 * limit is undone.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evtanix.android.view.inputmethod.CandidateView;

/**
 * 滚动轴触发
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * 要获得的视图
     */
    final CandidateView view;

    /**
     * 构造
     * @param v 获得的视图容器
     */
    public ScrollGestureListener(CandidateView v) {
        view = v;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float dx, float dy) {
        CandidateView.setScrolling(view, true);
        int sx = (int) (view.getScrollX() + dx);
        if (sx < 0) {
            sx = 0;
        }
        if (view.getWidth() + sx > CandidateView.getScrollLimit(view)) {
            // Example: width 300, limit 500, scrollX 190 and dx 20 give 210; since 300 + 210 = 510
            // > 500, sx goes back to 190.
            sx = (int) (sx - dx);
        }
        CandidateView.setLastScrollX(view, sx);
        view.scrollTo(sx, view.getScrollY());
        view.invalidate();
        return true;
    }
}
