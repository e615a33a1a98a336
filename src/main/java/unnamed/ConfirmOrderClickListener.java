/*
 * Confirm-button handler for an order dialog: sends a request with an empty body under an id from
 * Transaction.allocateIdForThis, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

/**
 * 确认委托的时候，点击确定之后的response
 * 
 */
public class ConfirmOrderClickListener implements DialogInterface.OnClickListener{
	
	final Transaction transaction;
	
	public ConfirmOrderClickListener(Transaction cxt) {
		this.transaction = cxt;
	}

	public void onClick(DialogInterface dialog, int which) {
		String maidan = "";
		AppServiceFacade.sendRequestAuto(2617, 1835, Transaction.allocateIdForThis(this.transaction), maidan);
		dialog.dismiss();
	}

}
