/*
 * Holds a list row's view, StockInputMethod item and position. The public constructor discards its
 * ShowToastTask argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjsh;

public class FundItemHolder2 {
	public View view;
	public StockInputMethod item;
	public int position;
	final KFSJJjjsh host;

	private FundItemHolder2(KFSJJjjsh outer) {
		this.host = outer;
	}

	public FundItemHolder2(KFSJJjjsh outer, ShowToastTask ignored) {
		this(outer);
	}
}
