/*
 * Shows the login-first message from resources as a styled toast, the same call the message
 * handlers make for their login case.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjxxcx;

public class ShowLoginFirstTask implements Runnable {
	final KFSJJjjxxcx host;

	public ShowLoginFirstTask(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		StyledToast.makeText(
				this.host.getContext(),
				this.host.getContext().getResources()
						.getString(R.string.login_first), 4000, 1).show();
	}
}
