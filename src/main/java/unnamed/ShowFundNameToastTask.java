/*
 * Shows a toast with the host's current status title, read when the task runs rather than when it
 * is built.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class ShowFundNameToastTask implements Runnable {
	final KFSJJjjxxcx host;

	public ShowFundNameToastTask(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		Toast.makeText(this.host.getContext(),
				KFSJJjjxxcx.getStatusTitle(this.host), 4000).show();
	}
}
