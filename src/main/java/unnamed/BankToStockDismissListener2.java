/*
 * Dismiss listener for a transfer-layout dialog whose onDismiss does nothing; the stored layout is
 * kept but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

public class BankToStockDismissListener2 implements DialogInterface.OnDismissListener {

	final WeiTuoBankToStockLayout layout;
	
	public BankToStockDismissListener2(WeiTuoBankToStockLayout layout_) {
		this.layout = layout_;
	}
	
	public void onDismiss(DialogInterface dialog) {
		//nothing to do
	}
	
}
