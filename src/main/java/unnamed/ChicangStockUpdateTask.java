/*
 * Runnable that stores a list, a code and a name at construction. When run, it passes them to
 * WeiTuoChicangStockList.showMessageDialog, so the dialog call can be deferred to the thread that
 * runs it.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class ChicangStockUpdateTask implements Runnable {

    final WeiTuoChicangStockList list;

    final String code;

    final String name;

    public ChicangStockUpdateTask(WeiTuoChicangStockList list, String code, String name) {
        this.list = list;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        WeiTuoChicangStockList.showMessageDialog(list, code, name);
    }
}
