/*
 * Watches the stock code field of a transaction and sends one code lookup each time the field
 * reaches six characters. A flag on the transaction is armed whenever the text is shorter than six
 * and is cleared as the request goes out. Edits that keep six characters therefore send nothing
 * more until the code shrinks again. The transaction mode picks the request type.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class AccountCodeWatcher implements TextWatcher {
    final RzrqDbpTransaction transaction;

    public AccountCodeWatcher(RzrqDbpTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (RzrqDbpTransaction.getStockCodeEt(this.transaction).getText() != null) {
            String text = RzrqDbpTransaction.getStockCodeEt(this.transaction).getText().toString();
            // Arming example: typing "60000" sets the flag, so adding "1" to make "600001" passes
            // the next check exactly once.
            if (text.length() < 6) {
                RzrqDbpTransaction.setInputBlocked(this.transaction, true);
            }

            // Longer text, or six characters once the flag is cleared, does nothing here.
            if (text.length() == 6 && RzrqDbpTransaction.isInputBlocked(this.transaction)) {
                RzrqDbpTransaction.setInputBlocked(this.transaction, false);
                // The code becomes the value of the single control in the request body.
                text = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + text;
                RzrqDbpTransaction.resolveFocus(this.transaction, (View)null);
                // Mode 1 sends type 1959 and mode 2 sends 1961; any other mode sends nothing, yet
                // the flag stays cleared.
                if (RzrqDbpTransaction.getMode(this.transaction) == 1) {
                    AppServiceFacade.sendRequestAuto(2604, 1959, RzrqDbpTransaction.getSeatIndex(this.transaction), text);
                } else if (RzrqDbpTransaction.getMode(this.transaction) == 2) {
                    AppServiceFacade.sendRequestAuto(2604, 1961, RzrqDbpTransaction.getSeatIndex(this.transaction), text);
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
