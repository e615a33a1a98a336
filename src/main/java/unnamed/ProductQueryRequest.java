/*
 * Table model for the product query screen: kind 5000, keys and headers taken from the screen when
 * built, plus a public resultFlag that starts at 0.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductQuery;

public class ProductQueryRequest extends TableData
{
	final JhlcProductQuery query;
	public int resultFlag;
	public ProductQueryRequest(JhlcProductQuery paramJhlcProductQuery)
	{
		query = paramJhlcProductQuery;
		kind = 5000;
		keys = JhlcProductQuery.getSecondaryIds(paramJhlcProductQuery);
		headers = JhlcProductQuery.getSubNames(paramJhlcProductQuery);
	}
}
