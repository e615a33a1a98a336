/*
 * Dialog button listener whose only action is closing its dialog, whichever button was pressed;
 * the stored owner is not read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.KFSJJjjzh;

public class DismissDialogListener
		implements DialogInterface.OnClickListener {
	final KFSJJjjzh owner;
	
	public DismissDialogListener(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
