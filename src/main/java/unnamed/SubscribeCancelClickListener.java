/*
 * Dialog button listener for the subscription screen whose onClick body is empty, so a click runs
 * no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscribeCancelClickListener implements DialogInterface.OnClickListener
{
	final JhlcProductSubscription subscription;
	public SubscribeCancelClickListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{

	}
}
