/*
 * Captures the chosen row's cpdm, prodid, actid and entruse when the dialog is built, so the
 * request sent on the click uses those values even if the list changes afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Confirms a cancel order: sends the cancel request for the chosen row, then closes the dialog.
 */
public class CheDanConfirmListener implements DialogInterface.OnClickListener {
	final JhlcProductCheDan cheDan;
	final String cpdm;
	final String prodid;
	final String actid;
	final String entruse;

	public CheDanConfirmListener(JhlcProductCheDan cheDan, String cpdm, String prodid, String actid, String entruse) {
		this.cheDan = cheDan;
		this.cpdm = cpdm;
		this.prodid = prodid;
		this.actid = actid;
		this.entruse = entruse;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Product type, function id and session are read from the page at click time through its
		// static accessors. The four captured strings become the request parameters.
		AppServiceFacade.sendRequestAuto(JhlcProductCheDan.getProductType(cheDan),
				JhlcProductCheDan.resolveFunctionIdOf(cheDan, JhlcProductCheDan.getTypeFlag()),
				JhlcProductCheDan.getSessionId(cheDan),
				JhlcProductCheDan.buildCheDanParamsOf(cheDan, cpdm, prodid, actid, entruse));
		// The dialog is dismissed after the send call returns, whatever that call did.
		dialog.dismiss();
	}
}
