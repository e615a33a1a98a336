/*
 * Shows a toast saying no funds matched the query conditions, using fixed text on the host's
 * context.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class ShowNoMatchToastTask implements Runnable {
	final KFSJJjjxxcx host;

	public ShowNoMatchToastTask(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		Toast.makeText(this.host.getContext(), "没有查询到符合条件的基金", 3000).show();
	}
}
