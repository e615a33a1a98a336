/*
 * Watches the stock code field of a XinSBTransaction. While fewer than six digits are typed, it
 * sets the busy flag and reports a failure as soon as the prefix cannot start with 43. At six or
 * more digits, if the flag is still set, it accepts a code that isXinSBStockCode approves by
 * clearing the flag, recording history and selecting the stock, and otherwise reports failure.
 * Input that is not all digits fails only once it reaches six characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class StockCodeWatcher implements TextWatcher {
    final XinSBTransaction transaction;

    public StockCodeWatcher(XinSBTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = XinSBTransaction.getStockCodeInput(transaction).getText() == null ? "" : XinSBTransaction.getStockCodeInput(transaction).getText().toString();
        if (text != null && text.length() > 0) {
            if (transaction.isDigital(text)) {
                if (text.length() < 6) {
                    XinSBTransaction.setBusy(transaction, true);
                    // "5" fails and "4" passes; "44" fails and "43" passes; "431" passes, but
                    // "531" fails because "43" must sit at index 0.
                    if (text.length() == 1 && !text.contains("4")) {
                        XinSBTransaction.showSearchFailure(transaction);
                    } else if (text.length() == 2 && !text.contains("43")) {
                        XinSBTransaction.showSearchFailure(transaction);
                    } else if (text.length() > 2 && text.indexOf("43") != 0) {
                        XinSBTransaction.showSearchFailure(transaction);
                    }
                } else if (XinSBTransaction.getBusy(transaction)) {
                    if (transaction.isXinSBStockCode(text)) {
                        XinSBTransaction.setBusy(transaction, false);
                        XinSBTransaction.addSearchHistory(transaction, text);
                        XinSBTransaction.selectStock(transaction, text, 8);
                    } else {
                        XinSBTransaction.showSearchFailure(transaction);
                    }
                }
            } else if (text.length() >= 6) {
                XinSBTransaction.showSearchFailure(transaction);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        XinSBTransaction.setPendingCode(transaction, charSequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
