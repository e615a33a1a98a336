/*
 * Click listener that dismisses the dialog it is attached to on any button; the which index is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcProductCheDan;

/**
 * Button of the cancel page's result dialog: only closes the dialog.
 */
public class ResultDismissListener implements DialogInterface.OnClickListener {
	final JhlcProductCheDan cheDan;

	public ResultDismissListener(JhlcProductCheDan cheDan) {
		this.cheDan = cheDan;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
