/*
 * Recomputes the order amount as price times volume whenever the volume field changes. The amount
 * is shown in the transaction's can-trade view, formatted with priceFormat and prefixed with
 * U+FFE5, and the view is hidden when either field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class AmountWatcher implements TextWatcher {
    final XinSBTransaction transaction;

    public AmountWatcher(XinSBTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String inputText = editable.toString();
        String priceText = XinSBTransaction.getPriceInput(transaction).getText().toString();
        if (inputText != null && !"".equals(inputText) && priceText != null && !"".equals(priceText)) {
            try {
                // The volume must parse as an int and the price as a double: price 1.25 with
                // volume 400 gives 500.0. A volume such as 1.5 throws, and the old text stays.
                double d = Double.parseDouble(priceText) * (double) Integer.parseInt(inputText);
                XinSBTransaction.getCanTradeVolumeView(transaction).setText("\uffe5" + transaction.priceFormat.format(d));
                // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a view that was set to GONE stays
                // hidden.
                if (XinSBTransaction.getCanTradeVolumeView(transaction).getVisibility() == 4) {
                    XinSBTransaction.getCanTradeVolumeView(transaction).setVisibility(0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            XinSBTransaction.getCanTradeVolumeView(transaction).setVisibility(4);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
