/*
 * Dialog click handler that keeps the transfer layout it was built with; onClick is empty, so
 * choosing this button runs no extra work.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class BankToStockCancelListener2 implements DialogInterface.OnClickListener {

	final WeiTuoBankToStockLayout layout;
	
	public BankToStockCancelListener2(WeiTuoBankToStockLayout layout_) {
		this.layout = layout_;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		//nothing to do
	}
	
}
