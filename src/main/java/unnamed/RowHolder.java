/*
 * Row holder tying a list position, its StockInputMethod data and its row view to a
 * KFSJJKeShenGouJJ component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class RowHolder {
	public int position;
	public StockInputMethod data;
	public View view;
	final KFSJJKeShenGouJJ component;
	private RowHolder(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	public RowHolder(KFSJJKeShenGouJJ instance, NoFundInfoToast marker) {
		this(instance);
	}

}
