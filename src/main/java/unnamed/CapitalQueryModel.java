/*
 * TableData preset for DYHAccountCapitalQuery. Kind 4816 makes TableAdapter use its DYH row layout
 * and the kind-aware setValues calls. Column ids and titles come from the query.
 */
package unnamed;

import com.evtanix.android.weituo.component.DYHAccountCapitalQuery;

public class CapitalQueryModel extends TableData {

	final DYHAccountCapitalQuery query;

	public CapitalQueryModel(DYHAccountCapitalQuery query) {

		this.query = query;

		kind = 4816;

		keys = DYHAccountCapitalQuery.getColumnIds();

		headers = DYHAccountCapitalQuery.getTitles(query);
	}

}
