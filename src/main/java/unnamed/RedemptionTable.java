/*
 * Table model for the redemption screen: kind 5000, keys from its secondary ids and headers from
 * its product names, both fetched when built.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class RedemptionTable extends TableData
{
	final JhlcProductRedemption redemption;
	public RedemptionTable(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
		kind = 5000;
		keys = JhlcProductRedemption.getSecondaryIds(paramJhlcProductRedemption);
		headers = JhlcProductRedemption.getProductNames(paramJhlcProductRedemption);
	}
}
