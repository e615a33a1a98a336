/*
 * Runnable that BuyQuantityRequester schedules on its first request; it makes the same call as
 * RetryQueryTask, with the owner's body, business code and requestId.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

class ScheduledQueryTask implements Runnable {
    final BuyQuantityRequester owner;
    final String requestBody;
    ScheduledQueryTask(BuyQuantityRequester owner, String requestBody) {
        this.owner = owner;
        this.requestBody = requestBody;
    }
    public void run() {
        int am = RzrqTransaction.getBusinessCode(owner.transaction);
        int frameId = owner.requestId;
        AppServiceFacade.sendRequestEx(2604, am, frameId, requestBody, true, false);
    }
}
