/*
 * After a transaction's dialog is dismissed, makes the submit button clickable again if the
 * transaction has one, so another submission can be made.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

/**
 * dismiss对话框后
 * 
 */
public class DialogDismissListener3 implements DialogInterface.OnDismissListener {

	final Transaction transaction;
	
	public DialogDismissListener3(Transaction cxt) {
		this.transaction = cxt;
	}
	
	public void onDismiss(DialogInterface dialog) {
		// 重置提交按钮的状态
		if (Transaction.getSubmitButton(transaction) != null) {
			Transaction.getSubmitButton(this.transaction).setClickable(true);
		}
	}

}
