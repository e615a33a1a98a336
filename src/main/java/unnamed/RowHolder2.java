/*
 * Mutable holder that pairs a StockInputMethod item with its list position and view; the
 * CodeTextWatcher constructor argument is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class RowHolder2 {

	final RzrqTransaction transaction;
	public StockInputMethod item;
	public int position;
	public View view;

	private RowHolder2(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public RowHolder2(RzrqTransaction transaction, CodeTextWatcher unused) {
		this(transaction);
	}
}
