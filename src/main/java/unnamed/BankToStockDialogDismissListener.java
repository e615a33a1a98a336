/*
 * Dismiss listener that holds the transfer layout; onDismiss has an empty body, so closing the
 * dialog triggers nothing further here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * dismiss对话框后
 * 
 */
public class BankToStockDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final WeiTuoBankToStockLayout layout;
	
	public BankToStockDialogDismissListener(WeiTuoBankToStockLayout cxt) {
		this.layout = cxt;
	}

	public void onDismiss(DialogInterface dialog) {
	}

}
