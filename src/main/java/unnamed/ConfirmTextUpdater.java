/*
 * Runnable that writes the string captured at construction into the content text view returned by
 * BindMobileConfirm.getContentView for the stored confirm view, on whichever thread runs it.
 */
package unnamed;

import com.evtanix.android.view.BindMobileConfirm;

public class ConfirmTextUpdater implements Runnable {
    @Override
    public void run() {
        BindMobileConfirm.getContentView(confirmView).setText(text);
    }

    final BindMobileConfirm confirmView;
    final String text;

    public ConfirmTextUpdater(BindMobileConfirm confirm, String msg) {
        this.confirmView = confirm;
        this.text = msg;
    }

}
