/*
 * Dismiss listener that the login message handler attaches to its notice dialogs; it keeps the
 * handler and does nothing on dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class LoginDismissListener
        implements DialogInterface.OnDismissListener {
    final LoginMessageHandler owner;

    LoginDismissListener(LoginMessageHandler loginmessagehandler) {
        owner = loginmessagehandler;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
    }
}
