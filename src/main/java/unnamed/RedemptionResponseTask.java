/*
 * Runnable that holds a decoded response together with its redemption screen and, when run, passes
 * both to the screen's showResponseOf.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class RedemptionResponseTask implements Runnable
{
	final JhlcProductRedemption redemption;
	final BaseDecoder response;
	public RedemptionResponseTask(JhlcProductRedemption paramJhlcProductRedemption, BaseDecoder paramBaseDecoder)
	{
		redemption = paramJhlcProductRedemption;
		response = paramBaseDecoder;
	}

	@Override
	public void run()
	{
		JhlcProductRedemption.showResponseOf(redemption, response);
	}
}
