/*
 * Recomputes the order amount on each change to the volume field, reading the price from the
 * transaction's price field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

/**
 * 委托输入框变化监听
 * 
 */
public class TotalAmountWatcher implements TextWatcher{
	
	final Transaction transaction;
	
	public TotalAmountWatcher(Transaction cxt) {
		this.transaction = cxt;
	}

	/**
	 * If either field is empty, the amount label is hidden and nothing is computed. Otherwise the
	 * label shows price times integer volume formatted by priceFormat, e.g. 9.8 and 200 give 1960.
	 * A non-integer volume such as 1.5 throws NumberFormatException and leaves the label as it
	 * was.
	 */
	public void afterTextChanged(Editable edit) {
		String vol = edit.toString(); //数量
		String price = Transaction.getPriceInput(this.transaction).getText().toString();
		
		if (vol == null || "".equals(vol) || price == null || "".equals(price)){
			Transaction.getCouldBuyVolumeText(this.transaction).setVisibility(View.INVISIBLE);
			return;
		}
		
		try {
			int intVol = Integer.parseInt(vol);
			double amount = Double.parseDouble(price) * intVol;
			Transaction.getCouldBuyVolumeText(this.transaction).setText("￥"+this.transaction.priceFormat.format(amount));
			if (Transaction.getCouldBuyVolumeText(this.transaction).getVisibility() == View.INVISIBLE) {
				Transaction.getCouldBuyVolumeText(this.transaction).setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// nothing
	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// nothing
	}

}
