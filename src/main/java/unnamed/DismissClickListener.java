/*
 * Dialog button listener that closes the dialog that calls it, whatever button index arrives, and
 * does nothing else with the stored redemption screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class DismissClickListener implements DialogInterface.OnClickListener
{
	final JhlcProductRedemption redemption;
	public DismissClickListener(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
