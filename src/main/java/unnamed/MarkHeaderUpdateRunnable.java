/*
 * Rebuilds the financing mark's list header from new column headers and a table model, then
 * refreshes the list.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFinancingMark;

public class MarkHeaderUpdateRunnable implements Runnable {
    final RzrqFinancingMark  mark;
    final String[]           headers;
    final MarkQueryRequest   model;

    
    public MarkHeaderUpdateRunnable(final RzrqFinancingMark mark, final String[] headers, final MarkQueryRequest model) {
        this.mark = mark;
        this.headers = headers;
        this.model = model;
    }

    
    @Override
    public void run() {
        // Cell widths are sized from the headers and the model's cells before the model and values
        // are set. The header is attached to the list only once it is configured.
        this.mark.header.initListItemCellWidth(this.headers, this.model.getCells());
        this.mark.header.setModel(this.model);
        this.mark.header.setValues(this.headers, RzrqFinancingMark.getColumnIds(this.mark));
        this.mark.listview.setListHeader(this.mark.header);
        // With no adapter yet there are no rows to redraw.
        if (this.mark.simpleListAdapter != null) {
            this.mark.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
