/*
 * Holds an input method, a view and a list position for a dbp query row. The public constructor
 * ignores its listener argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpViewHolder {

	public StockInputMethod inputMethod;
	public View view;
	public int position;
	final RzrqDbpQuery query;

	private DbpViewHolder(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
	}

	public DbpViewHolder(RzrqDbpQuery dbpQuery, DbpQueryTextWatcher listener) {
		this(dbpQuery);
	}
}
