/*
 * Dismiss listener for the redemption dialog whose onDismiss body is empty, so closing the dialog
 * runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class RedeemDismissListener implements DialogInterface.OnDismissListener
{
	final JhlcProductRedemption redemption;
	public RedeemDismissListener(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface)
	{
	
	}
}
