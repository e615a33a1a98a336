/*
 * Fetches and shows the buyable volume for the transaction's current stock code and price. Each
 * request() call schedules a quote request 20 ms ahead on a fresh single-thread executor and first
 * shuts down any earlier executor, so a burst of calls sends only the last request. The reply
 * comes back through receive(), which stores field 36614 as the buyable volume and, in buy mode,
 * posts a BuyableTextUpdater to show it.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBTransaction;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RequestTask implements RequestHandler {
  final XinSBTransaction transaction;

  private ScheduledExecutorService executor;

  private long delayMillis = 20L;

  private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

  /**
   * Passed with each quote request; it stays -1 if allocateId throws.
   */
  int subscriptionId = -1;

  public RequestTask(XinSBTransaction transaction) {
    this.transaction = transaction;
    this.executor = null;
    try {
      this.subscriptionId = InstanceIdPool.allocateId(this);
    } catch (FrameParseException e) {
      e.printStackTrace(); 
    }
  }

  /**
   * Decoders other than FieldResponse are ignored. The raw value is always stored first; for
   * example "1200\n300" is then cut to "1200" in buy mode.
   */
  public void receive(BaseDecoder decoder) {
    if ((decoder instanceof FieldResponse)) {
      FieldResponse fieldResponse = (FieldResponse)decoder;
      XinSBTransaction.setCanBuyVolume(this.transaction, fieldResponse.getFieldValue(36614));
      if ((XinSBTransaction.getBuyMode(this.transaction)) && (XinSBTransaction.getCanBuyVolume(this.transaction) != null)) {
        String[] volumes = XinSBTransaction.getCanBuyVolume(this.transaction).split("\n");
        // Only the first line is kept; an empty first line leaves the raw value stored and shows
        // nothing.
        if ((volumes.length > 0) && (!"".equals(volumes[0])) && (volumes[0] != null)) {
          XinSBTransaction.setCanBuyVolume(this.transaction, volumes[0].trim());
          if (XinSBTransaction.getCanTradeView(this.transaction) != null) {
            this.transaction.post(new BuyableTextUpdater(this));
          }
        } 
      } 
    } 
  }

  public void request() {
    String stockCode = XinSBTransaction.getStockCode(this.transaction);
    String price = XinSBTransaction.getPriceText(this.transaction);

    if (this.executor == null) {
      this.executor = Executors.newSingleThreadScheduledExecutor();
      this.executor.schedule(new InitialRequestTask(this, stockCode, price), this.delayMillis, this.timeUnit);
    } else {
      try {
        // shutdownNow drops a request still waiting out its delay and interrupts one already
        // running, so only the new request goes out.
        this.executor.shutdownNow();
      } catch (Exception e) {
        e.printStackTrace();
      }
      this.executor = Executors.newSingleThreadScheduledExecutor();
      this.executor.schedule(new RescheduleRequestTask(this, stockCode, price), this.delayMillis, this.timeUnit);
    }
  }
}
