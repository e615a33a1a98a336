/*
 * Table model for the debt query list: it is marked kind 5000, and its column keys and header
 * titles are taken from the query at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class DebtQueryRequest extends TableData {
    final RzrqFinancingDebtQuery query;

    public DebtQueryRequest(RzrqFinancingDebtQuery query) {
        this.query = query;
        this.kind = 5000;
        this.keys = RzrqFinancingDebtQuery.getColumnTypes(query);
        this.headers = RzrqFinancingDebtQuery.getColumnTitles(query);
    }
}
