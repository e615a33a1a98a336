/*
 * Runnable that sends the owner's prebuilt request body under 2604, using the transaction's
 * business code and the owner's requestId as frame id.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

class RetryQueryTask implements Runnable {
    final BuyQuantityRequester owner;
    final String requestBody;
    RetryQueryTask(BuyQuantityRequester owner, String requestBody) {
        this.owner = owner;
        this.requestBody = requestBody;
    }
    public void run() {
        int am = RzrqTransaction.getBusinessCode(owner.transaction);
        int frameId = owner.requestId;
        AppServiceFacade.sendRequestEx(2604, am, frameId, requestBody, true, false);
    }
}
