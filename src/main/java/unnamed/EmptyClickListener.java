/*
 * Dialog click handler with an empty onClick; it only keeps the transaction it was constructed
 * with.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.Transaction;

public class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Transaction transaction;
	
	public EmptyClickListener(Transaction cxt){
		this.transaction = cxt;
	}

	public void onClick(DialogInterface dialog, int which) {
		//nothing to do
	}
	
}
