/*
 * Handler that reports a mobile-binding result carried as a BindMobileMessage in message 0; other
 * message codes are ignored. Result code "3" opens the confirm dialog through BindMobile, and any
 * other code shows a plain alert with the message's title, text and an OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.BindMobile;

public class BindMobileHandler
        extends Handler {
    @Override
    public void handleMessage(Message msg) {
        Dialog dialog = null;
        switch (msg.what) {
            case 0:
                BindMobileMessage bindMobile = (BindMobileMessage) msg.obj;
                Context context = this.mobile.getContext();
                // resultCode must be non-null here, because equals is called on it directly.
                if (bindMobile.resultCode.equals("3")) {
                    BindMobile.openConfirmDialog(this.mobile, BindMobile.getTitle(this.mobile), bindMobile.message);
                } else {
                    dialog = new AlertDialog.Builder(context)
                            .setTitle(bindMobile.title)
                            .setMessage(bindMobile.message)
                            .setPositiveButton(BindMobile.getOkLabel(this.mobile), null)
                            .create();
                }
                // dialog is set only in the alert branch; the confirm branch shows its own dialog.
                if (dialog != null) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    final BindMobile mobile;

    private BindMobileHandler(BindMobile mobile) {
        this.mobile = mobile;
    }

    public BindMobileHandler(BindMobile mobile1,  MobileBindTimeoutTask timeoutTask) {
        this(mobile1);
    }

}
