/*
 * Fetches the latest buyable quantity for a transaction's current price and shows it. request
 * builds a text body from the price field and schedules its sending 20 ms later on a single-thread
 * executor. receive takes the quantity and unit from the reply and posts a ShowBuyPriceRunnable
 * through the transaction. The constructor registers an id that the tasks send with, and
 * unregister releases it.
 */
package unnamed;

import com.evtanix.android.weituo.component.Transaction;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 请求最新的可买数量
 *  
 */
public class PriceRequestClient implements RequestHandler{
	
	final Transaction transaction;
	/**
	 * Id sent with each request; it stays -1 if allocation throws.
	 */
	int registrationId;
	
	private ScheduledExecutorService scheduler;
	private long delayMillis;
	private TimeUnit timeUnit;
	
	public PriceRequestClient(Transaction cxt){
		this.transaction = cxt;
		scheduler = null;
		delayMillis = 20;
		timeUnit = TimeUnit.MILLISECONDS;
		registrationId = -1;
		try {
			registrationId = InstanceIdPool.allocateId(this);
		} catch (FrameParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Newline-separated key=value body carrying one control whose value is the raw price text,
	 * e.g. ctrlvalue_0=12.5, then the given reqctrl on the last line.
	 */
	private String buildRequestText(String reqctrl){
		String priceInput = Transaction.getPriceInput(this.transaction).getText().toString();
		StringBuilder buffer = new StringBuilder();
		buffer.append("reqtype=262144").append("\n");
		buffer.append("ctrlcount=1").append("\n");
		buffer.append("ctrlid_0=2127").append("\n");
		buffer.append("ctrlvalue_0=").append(priceInput).append("\n");
		buffer.append("reqctrl=").append(reqctrl);
		return buffer.toString();
	}

	public void receive(BaseDecoder response) {
		Logger.logDebug("KOP", "PriceChangeRequestClient receive()");
		if (response instanceof FieldResponse) {
			FieldResponse fieldResponse = (FieldResponse) response;
			// A value of three or more lines carries the quantity on line two and the unit on line
			// three, e.g. "a\n500\nlot" gives 500 and lot.
			Transaction.setCouldBuyAmount(this.transaction, fieldResponse.getFieldValue(36614)); //可买数量
			if (Transaction.getCouldBuyAmount(this.transaction) != null){
				String [] infos = Transaction.getCouldBuyAmount(this.transaction).split("\n");
				if (infos.length > 2) {
					Transaction.setCouldBuyAmount(this.transaction, infos[1]);
					Transaction.setVolumeUnit(this.transaction, infos[2]);
				} else {
					// With a single-line value infos has length 1, so the last line is the quantity.
					Transaction.setCouldBuyAmount(this.transaction, infos[infos.length - 1]);
					Transaction.setVolumeUnit(this.transaction, "股");
				}
				// Nothing is posted when the transaction has no buyable-quantity label.
				if (Transaction.getCouldBuyText(this.transaction) != null){
					this.transaction.post(new ShowBuyPriceRunnable(this));
				}
			}			
		}
	}

	public void request() {
		//请求逻辑接口
		String text = null;
		// Outside buy mode no body is built and nothing is scheduled.
		if (Transaction.isBuyMode(this.transaction)) {
			text = buildRequestText("4492");
		}
		if (text != null) {
			// The first request uses PriceRequestTask. Each later one calls shutdownNow on the
			// previous executor, which drops a send still waiting out its 20 ms, and schedules a
			// PriceRetryTask on a new executor. Edits arriving within that delay therefore send
			// only the last price.
			if (scheduler == null) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.schedule(new PriceRequestTask(this, text), delayMillis, timeUnit);
			} else {
				try {
					scheduler.shutdownNow();
				} catch (Exception e) {
					e.printStackTrace();
				}
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.schedule(new PriceRetryTask(this, text), delayMillis, timeUnit);
			}
		}
	}

	public void unregister() {
		InstanceIdPool.releaseId(this);
	}
}
