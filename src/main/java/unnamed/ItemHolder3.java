/*
 * Holds a listener, a view and a position for one item of a transaction. The public constructor
 * ignores its marker and delegates to the private one.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class ItemHolder3 {
	public StockInputMethod listener;
	public View view;
	public int position;
	final Transaction transaction;

	private ItemHolder3(Transaction cxt) {
		this.transaction = cxt;
	}

	public ItemHolder3(Transaction cxt, AccessMarker marker) {
		this(cxt);
	}

}
