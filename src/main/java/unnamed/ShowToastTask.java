/*
 * Shows the host's message text as a toast, reading it when run so the latest message appears.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjsh;

public class ShowToastTask implements Runnable {
	final KFSJJjjsh host;

	public ShowToastTask(KFSJJjjsh outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		Toast.makeText(this.host.getContext(), KFSJJjjsh.getMessage(this.host), 4000).show();
	}
}
