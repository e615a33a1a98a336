/*
 * Dialog button listener that submits a subscription for option one: the business type goes both
 * as the first argument and into resolveFunctionIdOf, the body is built for option one, and the
 * screen's request id goes along. It then clears the amount input and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscribeOptionOneListener implements DialogInterface.OnClickListener
{
	final JhlcProductSubscription subscription;
	public SubscribeOptionOneListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		AppServiceFacade.sendRequestAuto(JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.resolveFunctionIdOf(subscription, JhlcProductSubscription.getBizType(subscription), JhlcProductSubscription.getOptionOne()), JhlcProductSubscription.getRequestId(subscription), JhlcProductSubscription.buildRequestBodyOf(subscription, JhlcProductSubscription.getOptionOne()));
		JhlcProductSubscription.getMoneyInput(subscription).setText("");
		paramDialogInterface.dismiss();
	}
}
