/*
 * Runnable that applies a stored visibility value, such as View.VISIBLE or View.GONE, to the given
 * view when run, letting the change be posted to another thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

public class StockToBankVisibilityTask implements Runnable {

    final View view;
    final int visibility;
    final WeiTuoStockToBankLayout layout;

    public StockToBankVisibilityTask(WeiTuoStockToBankLayout layout, View view, int i) {
        this.layout = layout;
        this.view = view;
        visibility = i;
    }

    @Override
    public void run() {
        view.setVisibility(visibility);
    }
}
