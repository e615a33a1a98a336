/*
 * Shows the login_first string resource in a StyledToast on the component's context, passing 4000
 * and 1 to StyledToast.makeText.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;

public class LoginPromptTask implements Runnable {
	final KFSJJKeShenGouJJ component;
	public LoginPromptTask(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}

	@Override
	public void run() {
		StyledToast
				.makeText(
						component.getContext(),
						component.getContext().getResources()
								.getString(R.string.login_first),
						4000, 1).show();
	}
}
