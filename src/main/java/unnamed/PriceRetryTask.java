/*
 * Task scheduled for each request after the first; it sends exactly as PriceRequestTask does.
 */
package unnamed;

class PriceRetryTask implements Runnable{
	
	final PriceRequestClient owner;
	final String requestText;
	
	PriceRetryTask(PriceRequestClient cxt, String request){
		this.owner = cxt;
		this.requestText = request;
	}

	public void run() {
		AppServiceFacade.sendRequestExWithType(2682, 1804, owner.registrationId, requestText, true, false, 2);
	}
	
}
