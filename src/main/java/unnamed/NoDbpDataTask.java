/*
 * Shows the no-data view with the no_dbp_data text. It also marks a code as entered, so clearing
 * the field afterwards makes DbpQueryTextWatcher reset the list.
 */
package unnamed;

import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqDbpQuery;

public class NoDbpDataTask implements Runnable {
	final RzrqDbpQuery query;

	public NoDbpDataTask(RzrqDbpQuery dbpQuery) {
		query = dbpQuery;
	}

	public void run() {
		RzrqDbpQuery.setCodeEntered(query, true);
		RzrqDbpQuery.getNoDataView(query).setVisibility(View.VISIBLE);
		RzrqDbpQuery.getNoDataText(query).setText(query.getResources().getString(R.string.no_dbp_data));
	}
}
