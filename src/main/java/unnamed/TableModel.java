/*
 * Sets the inherited TableData fields in the constructor: kind 5000, keys from the page's column
 * flags and headers from its column names, read at construction time.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Table model for the product cancel page, with kind 5000 and columns and names from the page.
 */
public class TableModel extends TableData {
	final JhlcProductCheDan cheDan;

	public TableModel(JhlcProductCheDan cheDan) {
		this.cheDan = cheDan;
		kind = 5000;
		keys = JhlcProductCheDan.getColumnFlags(cheDan);
		headers = JhlcProductCheDan.getColumnNames(cheDan);
	}
}
