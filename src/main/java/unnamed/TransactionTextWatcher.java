/*
 * Stores the text as it stood before each edit into the Transaction's selected code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionTextWatcher implements TextWatcher {

    final Transaction transaction;

    public TransactionTextWatcher(Transaction transaction) {
        this.transaction = transaction;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the change, so typing "4" after "123" records "123", not "1234".
        Transaction.setSelectedCode(this.transaction, s.toString());
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
