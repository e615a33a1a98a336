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
		// The function id is resolved with option one while only the body uses option two; the
		// amount field is left as is.
		AppServiceFacade.sendRequestAuto(JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.resolveFunctionIdOf(subscription, JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.getOptionOne()), JhlcProductSubscription.getRequestId(subscription), JhlcProductSubscription.buildRequestBodyOf(subscription, JhlcProductSubscription.getOptionTwo()));
		paramDialogInterface.dismiss();
	}
}
