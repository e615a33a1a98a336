/*
 * Data holder for the title, message and result code that BindMobileHandler reads from a message's
 * obj, tied to its BindMobile view.
 */
package unnamed;

import com.evtanix.android.view.BindMobile;

public class BindMobileMessage {
    final BindMobile mobile;
    public String title,message,resultCode;
    private BindMobileMessage(BindMobile bindMobile){
        mobile = bindMobile;
    }
    public BindMobileMessage(BindMobile bindMobile1, MobileBindTimeoutTask timeoutTask) {
        this(bindMobile1);
    }
}
