/*
 * Rebuilds the debt query list header from new column headers and a table model, then refreshes
 * the list.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class HeaderUpdateRunnable implements Runnable {
    final RzrqFinancingDebtQuery query;
    final String[] headers;
    final DebtQueryRequest model;

    public HeaderUpdateRunnable(RzrqFinancingDebtQuery query, String[] headers, DebtQueryRequest model) {
        this.query = query;
        this.headers = headers;
        this.model = model;
    }

    @Override
    public void run() {
        // Cell widths are sized from the headers and the model's cells before the model and values
        // are set. The header is attached to the list only once it is configured.
        this.query.header.initListItemCellWidth(this.headers, this.model.cells);
        this.query.header.setModel(this.model);
        this.query.header.setValues(this.headers, RzrqFinancingDebtQuery.getColumnIds(this.query));
        this.query.listview.setListHeader(this.query.header);
        // With no adapter yet there are no rows to redraw.
        if (this.query.simpleListAdapter != null) {
            this.query.simpleListAdapter.notifyDataSetChanged();
        }

    }
}
