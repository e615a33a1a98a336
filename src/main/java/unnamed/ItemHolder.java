/*
 * Row holder tying a list position, its StockInputMethod data and its row view to a
 * KFSJJKeRenGouJJ component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJKeRenGouJJ;

public class ItemHolder {
	public int position;
	public StockInputMethod data;
	public View view;
	final KFSJJKeRenGouJJ component;
	private ItemHolder(KFSJJKeRenGouJJ instance) {
		this.component = instance;
	}

	public ItemHolder(KFSJJKeRenGouJJ instance, KeRenGouNoFundInfoToast marker) {
		this(instance);
	}

}
