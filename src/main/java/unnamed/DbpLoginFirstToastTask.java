/*
 * When run, shows the login-first toast in the dbp query's context, the same call the asset query
 * uses.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class DbpLoginFirstToastTask implements Runnable {
	final RzrqDbpQuery query;

	public DbpLoginFirstToastTask(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
	}

	public void run() {
		StyledToast
				.makeText(query.getContext(), query.getContext().getResources().getString(R.string.login_first), 4000, 1)
				.show();
	}
}
