/*
 * Dialog button listener for the redemption screen whose onClick body is empty, so a click runs no
 * code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class RedeemCancelListener implements DialogInterface.OnClickListener
{
	final JhlcProductRedemption redemption;
	public RedeemCancelListener(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
	
	}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	
	}
}
