/*
 * Row holder pairing a view with a StockInputMethod item and its list position, tied to one
 * transaction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class CellHolder {
    public View view;
    public StockInputMethod item;
    public int position;
    final RzrqDbpTransaction transaction;

    private CellHolder(RzrqDbpTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Delegates to the private constructor, so only the transaction is stored.
     */
    public CellHolder(RzrqDbpTransaction transaction, AccountCodeWatcher watcher) {
        this(transaction);
    }
}
