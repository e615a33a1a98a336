/*
 * Dialog button listener for the subscription screen that closes the dialog calling it, whatever
 * button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscribeCloseListener implements DialogInterface.OnClickListener
{
	final JhlcProductSubscription subscription;
	public SubscribeCloseListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
