/*
 * Data holder for the title and message that ConfirmHandler shows, tied to the BindMobileConfirm
 * it belongs to.
 */
package unnamed;

import com.evtanix.android.view.BindMobileConfirm;

public class ConfirmMessage {

    public String title, message;
    final BindMobileConfirm confirm;
    private ConfirmMessage(BindMobileConfirm confirm1) {
        confirm = confirm1;
    }
    public ConfirmMessage(BindMobileConfirm bindMobileConfirm, ConfirmTimeoutTask timeoutTask) {
        this(bindMobileConfirm);
    }
}
