/*
 * Dismiss listener that ConfirmHandler attaches to its alert; it holds the handler and does
 * nothing on dismiss.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener2  implements DialogInterface.OnDismissListener{
	final ConfirmHandler handler;

	ConfirmDismissListener2(ConfirmHandler handler2) {
	    this.handler = handler2;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
