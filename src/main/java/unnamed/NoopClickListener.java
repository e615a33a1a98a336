/*
 * Dialog button handler whose click does nothing; the stored transaction is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.RzrqTransaction;

public class NoopClickListener implements DialogInterface.OnClickListener {

	final RzrqTransaction transaction;

	public NoopClickListener(RzrqTransaction transaction) {
		this.transaction = transaction;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
