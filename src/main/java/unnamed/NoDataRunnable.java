/*
 * Runnable that switches the query screen to its empty state. It hides the list, shows the no-data
 * layout and fills that layout's text from the no_normal_data_return string resource.
 */
package unnamed;

import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqRqfzhzQuery;

public class NoDataRunnable implements Runnable {

	final RzrqRqfzhzQuery query;

	public NoDataRunnable(RzrqRqfzhzQuery query) {
		this.query = query;
	}

	public void run() {
		RzrqRqfzhzQuery.getListView(this.query).setVisibility(View.GONE);
		RzrqRqfzhzQuery.getNoFundLayout(this.query).setVisibility(View.VISIBLE);
		RzrqRqfzhzQuery.getNoFundText(this.query).setText(
				this.query.getResources().getString(
						R.string.no_normal_data_return));
	}
}
