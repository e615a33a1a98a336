/*
 * Dialog click handler that stores a WeiTuoBankToStockLayout but takes no action when clicked; the
 * stored layout is never read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * 银证转账-转账到股票
 * 
 */
public class BankToStockClickListener implements DialogInterface.OnClickListener {

	final WeiTuoBankToStockLayout layout;
	
	public BankToStockClickListener(WeiTuoBankToStockLayout layout_) {
		this.layout = layout_;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		//nothing to do
	}

}
