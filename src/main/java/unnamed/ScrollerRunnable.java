/*
 * Runnable that moves its ViewScroller to the screen the scroller currently reports as current,
 * which realigns it on that screen when run.
 */
package unnamed;

import com.evtanix.android.view.ViewScroller;

public class ScrollerRunnable implements Runnable {

    /**
     * 滚动容器
     */
    final ViewScroller scroller;

    /**
     * 构造函数
     * @param scroller 滚动容器
     */
    public ScrollerRunnable(ViewScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        ViewScroller.moveToScreenOf(scroller, ViewScroller.getCurrentScreen(scroller));
    }

}
