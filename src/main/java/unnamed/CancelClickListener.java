/*
 * Dismisses the dialog it was built with when its view is clicked, sending no request, so the
 * confirmation is dropped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final RepurchaseConfirmTask2 outer;
	final Dialog dialog;

	CancelClickListener(RepurchaseConfirmTask2 outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
