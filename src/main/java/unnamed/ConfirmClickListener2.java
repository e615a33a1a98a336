/*
 * On the confirm button, sends a 2028 request with an empty body under the host's request id, then
 * closes the dialog it was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.KFSJJjjsh;

class ConfirmClickListener2 implements View.OnClickListener {
	final RepurchaseConfirmTask2 outer;
	final Dialog dialog;

	ConfirmClickListener2(RepurchaseConfirmTask2 outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppServiceFacade.sendRequestAuto(2604, 2028,
			KFSJJjjsh.getRequestId(this.outer.host), "");
		this.dialog.dismiss();
	}
}
