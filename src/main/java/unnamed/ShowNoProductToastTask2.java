/*
 * Shows the same "no fund product information" toast as ShowNoProductToastTask, on the host's
 * context when run.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class ShowNoProductToastTask2 implements Runnable {
	final KFSJJjjxxcx host;

	public ShowNoProductToastTask2(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		Toast.makeText(this.host.getContext(), "无基金产品信息", 3000).show();
	}
}
