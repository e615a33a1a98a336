/*
 * Table data for the dbp query, set at construction to kind 5000 with the query's table headers
 * and keys.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpTableData extends TableData {
	final RzrqDbpQuery query;

	public DbpTableData(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
		DbpTableData mTableData = this;
		mTableData.setKind(5000);
		mTableData.setHeaders(RzrqDbpQuery.getTableHeaders(query));
		mTableData.setKeys(RzrqDbpQuery.getTableKeys(query));
	}
}
