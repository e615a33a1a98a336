/*
 * The result code is ignored. Every call saves the page's mobile number through its cache manager.
 * Then, only when a trading login instance exists and isFirstRequst is false, it asks that
 * instance to requestYYB.
 */
package unnamed;

import com.evtanix.android.weituo.component.NewLogin;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Told by the bind-success alert of NewLogin: stores the mobile number the page bound (temp.dat,
 * as the partner app's number is stored) and lets a waiting trading login page ask for its branches.
 */
public class BindResultListener implements ResultListener {
	final NewLogin login;

	public BindResultListener(NewLogin newLogin) {
		login = newLogin;
	}

	public void onResult(int result) {
		NewLogin.getCacheManager(login).saveMobile(NewLogin.getMobileNumber(login));
		if (WeituoLogin.weituoLoginInstance != null) {
			if (!WeituoLogin.weituoLoginInstance.isFirstRequst) {
				WeituoLogin.weituoLoginInstance.requestYYB();
			}
		}
	}
}
