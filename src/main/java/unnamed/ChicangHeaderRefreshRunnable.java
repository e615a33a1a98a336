/*
 * Rebuilds the header of a WeiTuoChicangStockList from a field array and the list's model, then
 * refreshes its rows. run sizes the cell widths from the fields and model cells, passes the header
 * the model and the values with their column flags, attaches the header to the list view, and
 * notifies the adapter.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class ChicangHeaderRefreshRunnable implements Runnable {
	final WeiTuoChicangStockList list;
	final String []_fields;
	public ChicangHeaderRefreshRunnable(WeiTuoChicangStockList list_, String[] fields) {
		this.list = list_;
		this._fields = fields;
	}
	
	public void run() {
		list.header.initListItemCellWidth(this._fields, list.model.getCells());
		list.header.setModel(list.model);
		list.header.setValues(this._fields, WeiTuoChicangStockList.getColumnFlags(list));
		list.listview.setListHeader(list.header);
		
		// The adapter may not be set yet; the header is still attached, and only the row refresh
		// is skipped.
		if (list.simpleListAdapter != null) {
			list.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
