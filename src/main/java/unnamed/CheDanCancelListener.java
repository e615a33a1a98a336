/*
 * The which argument is ignored, so any button wired to this listener only dismisses the dialog
 * and sends no request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Cancel button of the cancel-order confirmation: only closes the dialog.
 */
public class CheDanCancelListener implements DialogInterface.OnClickListener {
	final JhlcProductCheDan cheDan;

	public CheDanCancelListener(JhlcProductCheDan cheDan) {
		this.cheDan = cheDan;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
