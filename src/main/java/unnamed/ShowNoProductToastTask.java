/*
 * Shows a toast saying there is no fund product information, the same text ShowNoProductToastTask2
 * shows.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class ShowNoProductToastTask implements Runnable {
	final KFSJJjjxxcx host;

	public ShowNoProductToastTask(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		Toast.makeText(this.host.getContext(), "无基金产品信息", 3000).show();
	}
}
