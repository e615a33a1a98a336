/*
 * Validates the price field of a RzrqTransaction while the user types and keeps the could-buy
 * total up to date. beforeTextChanged records the text and cursor before each edit.
 * afterTextChanged rejects a leading point or a second point: it restores the saved text, moves
 * the cursor and shows a toast. An accepted price instead recomputes price times amount and asks
 * the confirm helper for a new request.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqTransaction;

public class PriceTextWatcher implements TextWatcher {

	final RzrqTransaction transaction;
	/**
	 * Holds the restored text while a rejected edit is rolled back, so the nested afterTextChanged
	 * that setText triggers sees an equal string and returns; it is reset to null after each
	 * accepted edit.
	 */
	private String validText;
	private int selectionStart;
	private String beforeText;

	public PriceTextWatcher(RzrqTransaction transaction) {
		this.transaction = transaction;
		this.validText = null;
		this.beforeText = null;
	}

	public void afterTextChanged(Editable s) {
		String temp = s.toString();
		int length = temp.length();
		StringBuffer error = new StringBuffer();

		boolean hasError = false;

		if ((temp != null) && (!temp.equals(this.validText))) {
			int point = 0;
			// Counts the points from left to right: '.3' fails at once with notice1, and '1.2.3'
			// fails on reaching the second point with notice2.
			for (int i = 0; i < temp.length(); ) {
				if (temp.charAt(i) == '.') {
					if (i == 0) {
						error.append(transaction.getResources().getString(
								R.string.weituo_price_notice1));
						hasError = true;
						break;
					}
					point++;
				}
				if (point <= 1) {
					i++; continue;
				}
				error.append(transaction.getResources().getString(
						R.string.weituo_price_notice2));
				hasError = true;
				break;
			}

			if (hasError) {
				// Restore the text from before the change; the guard above skips the re-entrant call
				this.validText = this.beforeText;
				int validLength = this.validText.length();
				RzrqTransaction.getPriceInput(this.transaction).setText(this.validText);
				Editable validEditable = RzrqTransaction.getPriceInput(this.transaction).getText();
				if (validEditable != null) {
					// Moves the cursor back by the number of characters removed. For example,
					// selectionStart 3, new length 5 and restored length 4 give position 3 - 1 =
					// 2, which is then clamped to the range 0 to text length.
					int position = this.selectionStart - (length - validLength);
					Selection.setSelection(validEditable, Math.max(0, Math.min(position,
							validEditable.toString().length())));
					RzrqTransaction.getPriceInput(this.transaction).invalidate();
					StyledToast.makeText(this.transaction.getContext(),
							error.toString(), 4000, 0).show();
				}
			} else {
				this.validText = null;
				String rawAmountStr = RzrqTransaction.getVolumeInput(this.transaction).getText()
						.toString();

				// The total is hidden whenever either field is empty; the could-buy label is reset
				// to its default only when the price itself is empty.
				if (((temp == null) || ("".equals(temp)) || (rawAmountStr == null))
						|| ("".equals(rawAmountStr))) {
					RzrqTransaction.getCouldBuyText(this.transaction).setVisibility(4);
					if ((temp == null) || ("".equals(temp)))
						RzrqTransaction.getCouldBuyTextView(this.transaction).setText(
								RzrqTransaction.getCouldBuyDefault(this.transaction));
				} else {
					try {
						double couldBuy = Double.parseDouble(temp)
								* Integer.parseInt(rawAmountStr);
						RzrqTransaction.getCouldBuyText(this.transaction).setText(
								"￥"
										+ this.transaction.decimalFormat
												.format(couldBuy));
						if (RzrqTransaction.getCouldBuyText(this.transaction).getVisibility() == 4)
							RzrqTransaction.getCouldBuyText(this.transaction).setVisibility(0);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				if ((temp != null) && (!"".equals(temp))) {
					// The confirm helper is created once per transaction and then reused, and each
					// accepted non-empty price sends a new request through it.
					if (RzrqTransaction.getConfirmHelper(this.transaction) == null) {
						RzrqTransaction.setConfirmHelper(this.transaction,
								new BuyQuantityRequester(this.transaction));
					}

					RzrqTransaction.getConfirmHelper(this.transaction).request();
				}
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.selectionStart = RzrqTransaction.getPriceInput(this.transaction)
				.getSelectionStart();
		this.beforeText = s.toString();
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
