/*
 * Holds a list row's view, StockInputMethod item and position for the host. The public constructor
 * ignores its CompanyTextWatcher argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class CompanyItemHolder {
	public View view;
	public StockInputMethod item;
	public int position;
	final KFSJJjjxxcx host;

	private CompanyItemHolder(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	public CompanyItemHolder(KFSJJjjxxcx outer, CompanyTextWatcher ignored) {
		this(outer);
	}
}
