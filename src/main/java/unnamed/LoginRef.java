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

	/** The page tells where it is (its own address). */
	public void setCurrentUrl(String url) {
		NewLogin.setCurrentUrl(login, url);
	}

	public String getCurrentUrl() {
		return NewLogin.getCurrentUrl(login);
	}

	/** Whether the app is ready for the page's next request. */
	public boolean isBrowserReady() {
		return NewLogin.isBrowserReady(login);
	}

}
