/*
 * Fills the dbp list once table data is ready. It records whether a code is typed, swaps the tip
 * view for the list container, sizes the header cells from the labels and cells, binds the model
 * and column ids to the header, attaches the header and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpListFillTask implements Runnable {
	final RzrqDbpQuery query;
	final String[] labels;
	final DbpTableData tableData;

	public DbpListFillTask(RzrqDbpQuery dbpQuery, String[] ss, DbpTableData data) {
		query = dbpQuery;
		labels = ss;
		tableData = data;
	}

	public void run() {
		String str1 = RzrqDbpQuery.getCodeInput(query).getText().toString();
		// An empty field leaves codeEntered false, so DbpQueryTextWatcher will not treat a later
		// empty field as a deleted code.
		if (str1 != null && !"".equals(RzrqDbpQuery.getCodeInput(query).getText().toString()))
			RzrqDbpQuery.setCodeEntered(query, true);
		else
			RzrqDbpQuery.setCodeEntered(query, false);
		RzrqDbpQuery.getTipView(query).setVisibility(View.GONE);
		RzrqDbpQuery.getListContainer(query).setVisibility(View.VISIBLE);
		// Cell widths must be set before the model and values are bound, so the header lays out
		// with them.
		query.header.initListItemCellWidth(
				labels, tableData.getCells());
		query.header.setModel(tableData);
		query.header.setValues(labels, RzrqDbpQuery.getColumnIds(query));
		query.listview.setListHeader(query.header);
		// The adapter may not exist yet; the refresh is skipped then.
		if (query.simpleListAdapter != null)
			query.simpleListAdapter.notifyDataSetChanged();
	}
}
