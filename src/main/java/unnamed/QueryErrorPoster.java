/*
 * Runnable pairing a JhlcProductQuery with one BaseDecoder; when run it hands both to
 * JhlcProductQuery.showResponseOf and holds no other state.
 */
package unnamed;

import com.evtanix.android.weituo.component.JhlcProductQuery;

/**
 * Carries one decoded response back to the query page, posted to the UI thread.
 */
public class QueryErrorPoster implements Runnable {
	final JhlcProductQuery query;
	final BaseDecoder response;

	public QueryErrorPoster(JhlcProductQuery query, BaseDecoder response) {
		this.query = query;
		this.response = response;
	}

	@Override
	public void run() {
		JhlcProductQuery.showResponseOf(query, response);
	}
}
