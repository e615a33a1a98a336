/*
 * Runnable that applies a redemption table to the list header and the list, then reselects the row
 * that was chosen before, if it still exists.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public  class RedemptionHeaderUpdater implements Runnable {
	final JhlcProductRedemption redemption;
	final String[] names;
	final RedemptionTable request;
	public RedemptionHeaderUpdater(JhlcProductRedemption paramJhlcProductRedemption, String[] paramArrayOfString, RedemptionTable paramProductNameTable)
	{
		redemption = paramJhlcProductRedemption;
		names = paramArrayOfString;
		request = paramProductNameTable;
	}

	@Override
	public void run() {
		// Cell widths come from the names and the table's cells and are set before the model is
		// attached.
		redemption.header.initListItemCellWidth(names, request.cells);
		redemption.header.setModel(request);
		redemption.header.setValues(names, JhlcProductRedemption.getItemIds(redemption));
		redemption.listview.setListHeader(redemption.header);
		if(redemption.simpleListAdapter!=null)
			redemption.simpleListAdapter.notifyDataSetChanged();
		// Reselects only when a selection is flagged, its index is not -1 and it is below
		// rowCount; e.g. index 5 with 3 rows is skipped.
		if(JhlcProductRedemption.getHasSelectedItem(redemption)&&JhlcProductRedemption.getSelectedIndex(redemption)!=-1&&JhlcProductRedemption.getSelectedIndex(redemption)<request.rowCount)
		{
			redemption.onDragableItemSelect(JhlcProductRedemption.getSelectedIndex(redemption));
		}
	
	}
	
}
