/*
 * Dialog click handler whose only action is dismissing the dialog; onClick never uses the stored
 * transaction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

/**
 * 点击后关闭对话框
 * 
 */
public class DismissDialogListener3 implements
		DialogInterface.OnClickListener {

	final Transaction transaction;
	
	public DismissDialogListener3(Transaction cxt) {
		this.transaction = cxt;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
