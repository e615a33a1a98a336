/*
 * Dialog button listener for the subscription screen that only closes the dialog calling it; the
 * button index is ignored and the screen is left as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscriptionCancelListener implements DialogInterface.OnClickListener
{
	final JhlcProductSubscription subscription;
	public SubscriptionCancelListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
