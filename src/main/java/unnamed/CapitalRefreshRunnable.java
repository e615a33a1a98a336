/*
 * Runnable that carries a capital component with row texts and index arrays and, when run, passes
 * them to WeiTuoChichangPersonalCapital.updateCapital, so the update can be posted to another
 * thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.v14.WeiTuoChichangPersonalCapital;

public class CapitalRefreshRunnable implements Runnable {
    final int[][] indexes;
    final WeiTuoChichangPersonalCapital capital;
    final String[][] rows;

    public CapitalRefreshRunnable(WeiTuoChichangPersonalCapital capital, String[][] rows, int[][] indexes) {
        this.capital = capital;
        this.rows = rows;
        this.indexes = indexes;
    }

    public void run() {
        WeiTuoChichangPersonalCapital.updateCapital(this.capital, this.rows, this.indexes);
    }
}
