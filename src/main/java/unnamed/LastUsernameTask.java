/*
 * Prefills the last username into the login page, but only when a service state exists. Any
 * exception is printed and swallowed.
 */
package unnamed;

class LastUsernameTask implements Runnable {
	final LoginWebViewClient owner;

	LastUsernameTask(LoginWebViewClient client) {
		owner = client;
	}

	public void run() {
		if (AppServiceFacade.getServiceState() != null)
			try {
				owner.fillLastUsername();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
