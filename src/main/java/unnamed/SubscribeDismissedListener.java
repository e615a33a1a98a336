/*
 * Dismiss listener for the subscription dialog whose onDismiss body is empty, so closing the
 * dialog runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductSubscription;

public class SubscribeDismissedListener implements DialogInterface.OnDismissListener
{
	final JhlcProductSubscription subscription;
	public SubscribeDismissedListener(JhlcProductSubscription paramJhlcProductSubscription)
	{
		subscription = paramJhlcProductSubscription;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface)
	{
	}
}
