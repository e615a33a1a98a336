/*
 * When run, splits the text on newlines, e.g. "a\nb" into two entries, and fills the layout's
 * spinner with them.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class SplitTextRunnable implements Runnable{
	final WeiTuoBankToStockLayout layout;
	final String text;
	public SplitTextRunnable(WeiTuoBankToStockLayout layout_, String text_) {
		this.layout = layout_;
		this.text = text_;
	}
	
	public void run() {
		WeiTuoBankToStockLayout.fillSpinnerFor(this.layout, this.text.split("\n"));
	}
}
