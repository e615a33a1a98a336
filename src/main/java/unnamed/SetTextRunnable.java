/*
 * When run, writes the stored text into the layout's bank money value field.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class SetTextRunnable implements Runnable{
	final WeiTuoBankToStockLayout layout;
	final String text;
	public SetTextRunnable(WeiTuoBankToStockLayout layout_, String text_) {
		this.layout = layout_;
		this.text = text_;
	}
	
	public void run() {
		WeiTuoBankToStockLayout.getBankMoneyValue(this.layout).setText(this.text);
	}
}
