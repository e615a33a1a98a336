/*
 * Queries buy and sell limits for the code typed into the transaction screen and pushes the
 * replies back into it. request builds a four-line body, then schedules a task on a single-thread
 * executor to send it after a short delay. receive stores fields from a FieldResponse into the
 * RzrqTransaction and, when a volume carries a usable second line, posts an updater to show it.
 * The requestId is read by the send tasks, which pass it as the frame id.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqTransaction;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BuyQuantityRequester implements RequestHandler {

    /**
     * With the unit below, a scheduled send waits 20 ms.
     */
    private long delayMillis = 20;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    /**
     * Null until the first request; each later request replaces it with a fresh executor.
     */
    private ScheduledExecutorService scheduler = null;

    final RzrqTransaction transaction;
    /**
     * Stays -1 if InstanceIdPool.allocateId throws.
     */
    int requestId = -1;

    public BuyQuantityRequester(RzrqTransaction transaction) {
        this.transaction = transaction;
        try {
            this.requestId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds newline-separated key=value lines with no trailing newline; for input text 123456 the
     * last line reads ctrlvalue_0=123456.
     */
    private String buildRequestBody() {
        String stockCode = RzrqTransaction.getPriceInput(transaction).getText().toString();
        final String PARAMETER_END = "\n";

        StringBuilder requestBody = new StringBuilder();
        requestBody.append("reqtype=262144").append(PARAMETER_END)
                .append("ctrlcount=1").append(PARAMETER_END)
                .append("ctrlid_0=2127").append(PARAMETER_END)
                .append("ctrlvalue_0=").append(stockCode);
        return requestBody.toString();
    }

    @Override
    public void receive(BaseDecoder decoder) {
        if (decoder instanceof FieldResponse) {
            FieldResponse response = (FieldResponse) decoder;
            String limit = response.getFieldValue(36614);
            RzrqTransaction.setBuyLimitText(transaction, limit);
            String sellLimit = response.getFieldValue(36620);
            RzrqTransaction.setCanSellText(transaction, sellLimit);
            // The sell branch below is reached only when a can-buy volume exists but has no
            // non-empty second line; for a value whose lines are x and 100 followed by a space,
            // the trimmed 100 becomes the buy limit text.
            if(RzrqTransaction.getCanBuyVolume(transaction) != null){
                // the quantity is carried on the second line of the value
                String[] buys = RzrqTransaction.getCanBuyVolume(transaction).split("\n");
                if(buys.length > 1 && !"".equals(buys[1]) && buys[1]!= null){
                    RzrqTransaction.setBuyLimitText(transaction, buys[1].trim());
                    if(RzrqTransaction.getCouldBuyTextView(transaction) != null){
                        transaction.post(new BuyQuantityUpdater(this));
                    }
                }else if(RzrqTransaction.getCanSellVolume(transaction) != null){
                    String[] sells = RzrqTransaction.getCanSellVolume(transaction).split("\n");
                    if(sells.length > 1 && !"".equals(sells[1])){
                        RzrqTransaction.setCanSellText(transaction, sells[1].trim());
                        if(RzrqTransaction.getCouldBuyTextView(transaction) != null){
                            transaction.post(new SellQuantityUpdater(this));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        String requestBody = buildRequestBody();
        if (requestBody != null) {
            // a pending query is cancelled before the new one is scheduled
            if (scheduler == null) {
                // The first call schedules ScheduledQueryTask; every later call uses
                // RetryQueryTask, which sends the same request.
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(new ScheduledQueryTask(this,requestBody), delayMillis, timeUnit);
            } else {
                try {
                    scheduler.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(new RetryQueryTask(this,requestBody), delayMillis, timeUnit);
            }
        }
    }
}
