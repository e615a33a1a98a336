/*
 * Watches the stock code field and sends one stock lookup when the code reaches six characters.
 * Any length below six re-arms the pending flag. beforeTextChanged stores the pre-edit text on the
 * transaction.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class CodeTextWatcher implements TextWatcher {

	final RzrqTransaction transaction;

	public CodeTextWatcher(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void afterTextChanged(Editable s) {
		if (RzrqTransaction.getStockCodeInput(this.transaction).getText() != null) {
			String text = RzrqTransaction.getStockCodeInput(this.transaction).getText()
					.toString();
			if (text.length() < 6) {
				RzrqTransaction.setOrderPending(this.transaction, true);
			}
			// Clearing the flag before sending keeps a later edit that leaves the length at six
			// from sending again.
			if ((text.length() == 6)
					&& RzrqTransaction.isOrderPending(this.transaction)) {
				RzrqTransaction.setOrderPending(this.transaction, false);
				RzrqTransaction.setLastSearch(this.transaction, text);
				RzrqTransaction.sendStockSelection(this.transaction, text,
						8);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		RzrqTransaction.setPendingStockCode(this.transaction, s.toString());
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
