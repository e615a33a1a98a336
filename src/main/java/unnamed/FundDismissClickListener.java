/*
 * Dialog button listener that sends a request with body "reqtype=262144" under the owner's session
 * id, then closes the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class FundDismissClickListener implements DialogInterface.OnClickListener {
	final KFSJJjjzh owner;
	
	public FundDismissClickListener(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppServiceFacade.sendRequestAuto(2604, 2030, KFSJJjjzh.requestSessionId(owner), "reqtype=262144");
		dialog.dismiss();
	}
}
