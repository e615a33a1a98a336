/*
 * Click listener holding a WeiTuoForceReviseComPassword whose onClick has an empty body; a dialog
 * button using it only gets the dialog's default dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.v14.WeiTuoForceReviseComPassword;

public class ReviseDialogCancelListener implements DialogInterface.OnClickListener {
    final WeiTuoForceReviseComPassword owner;

    public ReviseDialogCancelListener(WeiTuoForceReviseComPassword owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
