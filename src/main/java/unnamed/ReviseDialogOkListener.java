/*
 * Click listener tied to a WeiTuoForceReviseComPassword owner; its onClick body is empty, so
 * pressing the button runs only the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.v14.WeiTuoForceReviseComPassword;

public class ReviseDialogOkListener implements DialogInterface.OnClickListener {
    final WeiTuoForceReviseComPassword owner;

    public ReviseDialogOkListener(WeiTuoForceReviseComPassword owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
