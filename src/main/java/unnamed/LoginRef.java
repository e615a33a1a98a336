package unnamed;

import com.evtanix.android.weituo.component.NewLogin;

/**
 * NewLogin Instance
 * 
 */
public class LoginRef {

	/**
	 * Holds a reference to the login view.
	 */
	final NewLogin login;
	
	public LoginRef(NewLogin newLogin) {
		login = newLogin;
	}

}
