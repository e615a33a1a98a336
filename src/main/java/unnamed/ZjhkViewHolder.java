/*
 * Holder for one row's view, StockInputMethod and position on the RzrqZjhk screen; the
 * ZjhkTextWatcher constructor argument is unused.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqZjhk;

public class ZjhkViewHolder {
    public View view;
    public StockInputMethod adapter;
    public int position;
    final RzrqZjhk zjhk;
    private ZjhkViewHolder(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }
    public ZjhkViewHolder(RzrqZjhk zjhk, ZjhkTextWatcher ignored) {
        this(zjhk);
    }
}
