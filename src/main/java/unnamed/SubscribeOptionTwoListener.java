package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

/**
 * Sends a subscription request whose body uses option two.
 */
public class SubscribeOptionTwoListener implements DialogInterface.OnClickListener
{
	final JhlcProductSubscription subscription;
	public SubscribeOptionTwoListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// The function id and the body are both resolved with option two; the
		// amount field is left as is.
		AppServiceFacade.sendRequestAuto(JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.resolveFunctionIdOf(subscription, JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.getOptionTwo()), JhlcProductSubscription.getRequestId(subscription), JhlcProductSubscription.buildRequestBodyOf(subscription, JhlcProductSubscription.getOptionTwo()));
		paramDialogInterface.dismiss();
	}
}
