/*
 * Handler that turns message 0, carrying a ConfirmMessage, into an alert dialog. The alert shows
 * the message's title and text with an OK label from resources. It gets a ConfirmDismissListener2
 * before it is shown, and every other message code returns without action.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.BindMobileConfirm;

public class ConfirmHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ConfirmMessage confirmMessage = (ConfirmMessage) msg.obj;
                // The OK button has a null listener, so pressing it only dismisses the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this.confirm.getContext()).setTitle(confirmMessage.title).setMessage(confirmMessage.message).setPositiveButton(this.confirm.getContext().getResources().getString(R.string.label_ok_key), null).create();
                if (alertDialog != null) {
                    alertDialog.setOnDismissListener(new ConfirmDismissListener2(this));
                    alertDialog.show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    final BindMobileConfirm confirm;

    private ConfirmHandler(BindMobileConfirm confirm1) {
        this.confirm = confirm1;
    }

    public ConfirmHandler(BindMobileConfirm bindMobileConfirm, ConfirmTimeoutTask timeoutTask) {
        this(bindMobileConfirm);
    }
}
