/*
 * Runnable that rebuilds the query list's header from a column-name array and a
 * ProductQueryRequest, then reattaches that header to the query's list view.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductQuery;

/**
 * Runnable that applies a new query table to the header and refreshes the list.
 */
public class QueryHeaderUpdater implements Runnable {
	final JhlcProductQuery query;
	final String[] names;
	final ProductQueryRequest request;

	public QueryHeaderUpdater(JhlcProductQuery query, String[] names, ProductQueryRequest request) {
		this.query = query;
		this.names = names;
		this.request = request;
	}

	@Override
	public void run() {
		// Widths come from the names and the request's cells before the model and values are set.
		query.header.initListItemCellWidth(names, request.cells);
		query.header.setModel(request);
		query.header.setValues(names, JhlcProductQuery.getItemIds(query));
		query.listview.setListHeader(query.header);
		// Before an adapter exists the header is still replaced; only the list refresh is skipped.
		if (query.simpleListAdapter != null)
			query.simpleListAdapter.notifyDataSetChanged();
	}
}
