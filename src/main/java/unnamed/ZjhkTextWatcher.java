/*
 * Watches the stock code input of a RzrqZjhk screen, saving the text before each edit and
 * forwarding the code as message 7 once it reaches six characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.RzrqZjhk;

public class ZjhkTextWatcher implements TextWatcher{
    final RzrqZjhk zjhk;
    public ZjhkTextWatcher(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }
    public void afterTextChanged(Editable s) {
        if (RzrqZjhk.getStockCodeInput(zjhk).getText() != null) {
            String text = RzrqZjhk.getStockCodeInput(zjhk).getText().toString();
            // For 1 to 5 characters the skip flag is set; any length under 6, empty included,
            // locks focus.
            if (text.length() > 0 && text.length() < 6)
                RzrqZjhk.setSkipNextFill(zjhk, true);
            if (text.length() < 6)
                RzrqZjhk.setFocusLocked(zjhk, true);
            // The lock makes the send fire once per climb to six: typing a seventh character and
            // deleting back to six sends nothing.
            if (text.length() == 6 && RzrqZjhk.isFocusLocked(zjhk)) {
                RzrqZjhk.setFocusLocked(zjhk, false);
                RzrqZjhk.forwardSendMessage(zjhk, text, 7);
            }
        }
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        RzrqZjhk.setPendingCode(zjhk, s.toString());
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
