/*
 * Runnable that applies a stored visibility value to a stored view when run. It keeps a
 * DyhBankToStock reference but does not use it, and the view must be non-null.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.DyhBankToStock;

public class DyhBankToStockVisibilityRunnable implements Runnable {

    final DyhBankToStock stock;
    final View view;
    final int visibility;


    public DyhBankToStockVisibilityRunnable(final DyhBankToStock stock, final View view, final int visibility) {
        this.stock = stock;
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
