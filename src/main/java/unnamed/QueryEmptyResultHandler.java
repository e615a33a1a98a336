/*
 * Runnable holding a JhlcProductQuery; when run it shows a toast with the no_record_return string,
 * taken from that query's own context and resources.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcProductQuery;

/**
 * Shown when a product query returns no rows.
 */
public class QueryEmptyResultHandler implements Runnable {
	final JhlcProductQuery query;

	public QueryEmptyResultHandler(JhlcProductQuery query) {
		this.query = query;
	}

	@Override
	public void run() {
		Toast.makeText(query.getContext(), query.getResources().getString(R.string.no_record_return), 4000).show();
	}
}
