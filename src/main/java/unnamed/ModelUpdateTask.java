/*
 * Updates the cancel page's header in a fixed order: the cell widths are sized from the column
 * names and model cells first, then the model and visible column indexes are set, and finally the
 * header is reattached to the list view.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Runnable that applies a new cancel-page table to the header and refreshes the list.
 */
public class ModelUpdateTask implements Runnable {
	final JhlcProductCheDan cheDan;
	final String[] names;
	final TableModel model;

	public ModelUpdateTask(JhlcProductCheDan cheDan, String[] names, TableModel model) {
		this.cheDan = cheDan;
		this.names = names;
		this.model = model;
	}

	@Override
	public void run() {
		cheDan.header.initListItemCellWidth(names, model.cells);
		cheDan.header.setModel(model);
		cheDan.header.setValues(names, JhlcProductCheDan.getColumnIndexes(cheDan));
		cheDan.listview.setListHeader(cheDan.header);
		// The adapter may not exist yet; in that case only the header changes.
		if (cheDan.simpleListAdapter != null)
			cheDan.simpleListAdapter.notifyDataSetChanged();
	}
}
