/*
 * Validates the price field of a XinSBTransaction on each edit. beforeTextChanged saves the text
 * and the cursor. afterTextChanged rejects a leading decimal point or a second one by restoring
 * the saved text, moving the cursor back and showing a toast. Accepted text refreshes the amount
 * from price times volume and, when not empty, triggers the transaction's confirm controller,
 * creating a RequestTask on first use.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.XinSBTransaction;

public class PriceWatcher implements TextWatcher {
    final XinSBTransaction transaction;
    /**
     * Holds the text written back after a rejected edit. The afterTextChanged that sees exactly
     * this text skips every check and resets it to null, so the restore is not validated again.
     */
    private String lastValidText = null;
    private String previousText = null;
    private int selectionStart;

    public PriceWatcher(XinSBTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        int length = text.length();
        StringBuffer errorBuffer = new StringBuffer();
        if (text != null && !text.equals(this.lastValidText)) {
            int waste = 0;
            boolean isMisformatted = false;

            // 价格不能以小数点开头，且最多只能有一个小数点
            for (int i = 0; i < text.length(); ++i) {
                // 46 is '.'. A dot at index 0 fails at once, and a second dot fails where it
                // appears: ".5" fails at index 0 and "1.2.3" fails at index 3.
                if (text.charAt(i) == 46) {
                    if (i == 0) {
                        errorBuffer.append(transaction.getResources().getString(R.string.weituo_price_notice1));
                        isMisformatted = true;
                        break;
                    }

                    ++waste;
                }

                if (waste > 1) {
                    errorBuffer.append(transaction.getResources().getString(R.string.weituo_price_notice2));
                    isMisformatted = true;
                    break;
                }
            }

            if (isMisformatted) {
                this.lastValidText = this.previousText;
                int prevLength = this.lastValidText.length();
                XinSBTransaction.getPriceInput(transaction).setText(this.lastValidText);
                Editable priceText = XinSBTransaction.getPriceInput(transaction).getText();
                if (priceText != null) {
                    // The cursor moves back by the number of characters the rejected edit added
                    // and is clamped to the restored text: a saved position of 4 with length 4 and
                    // prevLength 3 gives 3.
                    Selection.setSelection(priceText, Math.max(0, Math.min(this.selectionStart - (length - prevLength), priceText.toString().length())));
                    XinSBTransaction.getPriceInput(transaction).invalidate();
                    StyledToast.makeText(transaction.getContext(), errorBuffer.toString(), 4000, 0).show();
                }

            } else {
                String volumeText = XinSBTransaction.getVolumeInput(transaction).getText().toString();
                // Same amount as in AmountWatcher: price "12." parses as 12.0, and with volume
                // "200" it gives 2400.0. If either field is empty, the amount is hidden and the
                // can-trade view goes back to its default text.
                if (text != null && !"".equals(text) && volumeText != null && !"".equals(volumeText)) {
                    try {
                        double amount = Double.parseDouble(text) * (double) Integer.parseInt(volumeText);
                        XinSBTransaction.getCanTradeVolumeView(transaction).setText("\uffe5" + transaction.priceFormat.format(amount));
                        if (XinSBTransaction.getCanTradeVolumeView(transaction).getVisibility() == 4) {
                            XinSBTransaction.getCanTradeVolumeView(transaction).setVisibility(0);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    XinSBTransaction.getCanTradeVolumeView(transaction).setVisibility(4);
                    XinSBTransaction.getCanTradeView(transaction).setText(XinSBTransaction.getDefaultCanTradeText(transaction));
                }

                if (text != null && !"".equals(text)) {
                    // The RequestTask is created once and kept on the transaction, and every
                    // accepted non-empty price edit calls request() on it.
                    if (XinSBTransaction.getConfirmController(transaction) == null) {
                        XinSBTransaction.setConfirmController(transaction, new RequestTask(transaction));
                    }

                    XinSBTransaction.getConfirmController(transaction).request();
                }

            }
        } else {
            this.lastValidText = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        this.selectionStart = XinSBTransaction.getPriceInput(transaction).getSelectionStart();
        this.previousText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
