/*
 * Row holder pairing a view with a StockInputMethod item and its list position, tied to one
 * financing mark.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkCellHolder {
    public View                  view;
    public StockInputMethod      item;
    public int                   position;
    final RzrqFinancingMark mark;

    private MarkCellHolder(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    /**
     * Delegates to the private constructor, so only the mark is stored.
     */
    public MarkCellHolder(final RzrqFinancingMark mark, final MarkCodeWatcher watcher) {
        this(mark);
    }
}
