/*
 * Click listener that dismisses the dialog it is attached to on any button, whatever the which
 * index.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JhlcFirstPage;

/**
 * Negative button of the risk-assessment prompt: only closes the prompt.
 */
public class RiskCancelListener implements DialogInterface.OnClickListener {
	final JhlcFirstPage page;

	public RiskCancelListener(JhlcFirstPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
