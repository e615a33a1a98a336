/*
 * Recomputes the order total in the could-buy text when the amount field changes. It reads the
 * price field from the owning RzrqTransaction and multiplies the price by the entered whole-number
 * amount. While either field is empty the text is hidden (4 is View.INVISIBLE).
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class AmountTextWatcher2 implements TextWatcher {

	final RzrqTransaction transaction;

	public AmountTextWatcher2(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void afterTextChanged(Editable s) {
		String temp = s.toString();
		String price = RzrqTransaction.getPriceInput(this.transaction).getText()
				.toString();

		if (((temp == null) || ("".equals(temp)) || (price == null))
				|| ("".equals(price))) {
			RzrqTransaction.getCouldBuyText(this.transaction).setVisibility(4);
		} else {
			try {
				// For example, price 10.5 and amount 200 give 2100.0, formatted by the
				// transaction's decimalFormat; an amount such as 1.5 throws here and leaves the
				// previous text in place.
				double total = Double.parseDouble(price) * Integer.parseInt(temp);
				RzrqTransaction.getCouldBuyText(this.transaction).setText(
						"￥" + this.transaction.decimalFormat.format(total));
				if (RzrqTransaction.getCouldBuyText(this.transaction).getVisibility() == 4)
					RzrqTransaction.getCouldBuyText(this.transaction).setVisibility(0);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
