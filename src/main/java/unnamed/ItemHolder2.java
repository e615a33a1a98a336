/*
 * Plain holder for a list row's view, detail and position, tied to an owner; the public
 * constructor takes a watcher and delegates to the private one.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class ItemHolder2 {
	public View view;
	public StockInputMethod detail;
	public int position;
	final KFSJJjjzh owner;
	
	private ItemHolder2(KFSJJjjzh fundView) {
		owner = fundView;
	}
	public ItemHolder2(KFSJJjjzh fundView,
			FundCodeTextWatcher2 watcher) {
		this(fundView);
	}
}
