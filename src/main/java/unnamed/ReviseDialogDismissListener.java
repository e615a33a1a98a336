/*
 * Dismiss listener holding a WeiTuoForceReviseComPassword; onDismiss has an empty body, so
 * dismissing the dialog runs no extra code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.v14.WeiTuoForceReviseComPassword;

public class ReviseDialogDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoForceReviseComPassword owner;

    public ReviseDialogDismissListener(WeiTuoForceReviseComPassword owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
