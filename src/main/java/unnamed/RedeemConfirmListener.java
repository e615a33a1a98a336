/*
 * Confirm-button listener for redemption: it sends a request using the screen's function id, a
 * request code resolved for kind one and the screen's request id, with an empty body. Only after
 * sending does it clear the amount field and close the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductRedemption;

public class RedeemConfirmListener implements DialogInterface.OnClickListener
{
	final JhlcProductRedemption redemption;
	public RedeemConfirmListener(JhlcProductRedemption paramJhlcProductRedemption)
	{
		redemption = paramJhlcProductRedemption;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		AppServiceFacade.sendRequestAuto(JhlcProductRedemption.getFunctionId(redemption), JhlcProductRedemption.resolveRequestCodeOf(redemption, JhlcProductRedemption.getKindOne()), JhlcProductRedemption.getRequestId(redemption),"");
		JhlcProductRedemption.getMoneyEdit(redemption).setText("");
		paramDialogInterface.dismiss();
	}
}
