/*
 * Button listener that cancels whichever dialog reports the click, regardless of the button index
 * passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	final KFSJJRiskTest component;

	public DialogCancelListener(KFSJJRiskTest instance) {
		this.component = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
