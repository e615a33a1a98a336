/*
 * Runnable that holds a decoded response together with its subscription screen and, when run,
 * passes both to the screen's dispatchResult.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscriptionResponseTask implements Runnable
{
	final JhlcProductSubscription subscription;
	final BaseDecoder response;
	public SubscriptionResponseTask(JhlcProductSubscription paramJhlcProductSubscription, BaseDecoder paramBaseDecoder)
	{
		subscription = paramJhlcProductSubscription;
		response = paramBaseDecoder;
	}

	@Override
	public void run()
	{
		JhlcProductSubscription.dispatchResult(subscription,response);
	}
}
