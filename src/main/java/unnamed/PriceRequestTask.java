/*
 * Scheduled task that sends its prepared price request with the owner's registration id through
 * AppServiceFacade.
 */
package unnamed;

class PriceRequestTask implements Runnable {
	
	final PriceRequestClient owner;
	final String requestText;
	
	PriceRequestTask(PriceRequestClient cxt, String request){
		this.owner = cxt;
		this.requestText = request;
	}

	public void run() {
		AppServiceFacade.sendRequestExWithType(2682, 1804, owner.registrationId, requestText, true, false, 2);
	}
	
}
