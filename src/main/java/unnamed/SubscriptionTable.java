/*
 * Table model for the subscription screen: kind 5000, keys from its sort indexes and headers from
 * its cached names, both fetched once when built.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscriptionTable extends TableData
{
	final JhlcProductSubscription subscription;
	public SubscriptionTable(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
		kind = 5000;
		keys = JhlcProductSubscription.getSortIndexes(paramJhlcProductSubscription);
		headers = JhlcProductSubscription.getCachedNames(paramJhlcProductSubscription);
	}
}
