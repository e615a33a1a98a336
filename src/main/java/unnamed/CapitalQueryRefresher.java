/*
 * Runnable that loads fresh capital rows into a DYHAccountCapitalQuery and rebuilds what it shows.
 * It stores the rows, splits them by currency and builds the groups. It then fills the display
 * rows for one currency, binds the query's model and pushes that model to the list adapter. The
 * steps must run in this order, since each reads what the one before it produced.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHAccountCapitalQuery;

public class CapitalQueryRefresher implements Runnable {

	final String[][] data;
	final DYHAccountCapitalQuery query;

	public CapitalQueryRefresher(DYHAccountCapitalQuery query, String[][] data) {
		this.query = query;
		this.data = data;
	}

	@Override
	public void run() {
		DYHAccountCapitalQuery.setRows(query, data);
		DYHAccountCapitalQuery.doSplitByCurrency(query);
		DYHAccountCapitalQuery.buildGroupsOf(query);
		// The cases fall through when they find no rows. Tab 1 shows USD rows if there are any,
		// otherwise HKD, otherwise the default chain of RMB, then USD, then HKD. For example, tab
		// 1 with no USD or HKD rows ends up showing RMB. Tab 2 with no HKD rows can still land on
		// USD through the default branch.
		switch (DYHAccountCapitalQuery.getSelectedTab(query)) {
		case 1:
			if (DYHAccountCapitalQuery.getUsdIndexes(query).size() > 0) {
				DYHAccountCapitalQuery.fillDisplayRowsOf(query,
						DYHAccountCapitalQuery.getUsdIndexes(query));
				break;
			}
		case 2:
			if (DYHAccountCapitalQuery.getHkdIndexes(query).size() > 0) {
				DYHAccountCapitalQuery.fillDisplayRowsOf(query,
						DYHAccountCapitalQuery.getHkdIndexes(query));
				break;
			}
		default:
			if (DYHAccountCapitalQuery.getRmbIndexes(query).size() > 0) {
				DYHAccountCapitalQuery.fillDisplayRowsOf(query,
						DYHAccountCapitalQuery.getRmbIndexes(query));
				break;
			} else if (DYHAccountCapitalQuery.getUsdIndexes(query).size() > 0) {
				DYHAccountCapitalQuery.fillDisplayRowsOf(query,
						DYHAccountCapitalQuery.getUsdIndexes(query));
				break;
			} else {
				DYHAccountCapitalQuery.fillDisplayRowsOf(query,
						DYHAccountCapitalQuery.getHkdIndexes(query));
				break;
			}
		}
		// The adapter gets the model and a change notice only if it has already been created;
		// otherwise the bound model waits in query.model.
		DYHAccountCapitalQuery.bindModelOf(query);
		if (query.simpleListAdapter != null) {
			query.simpleListAdapter.setModel(query.model);
			query.simpleListAdapter.notifyDataSetChanged();
		}
	}

}
