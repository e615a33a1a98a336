package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqRqfzhzQuery;

/**
 * Hides the list, notifies the adapter, then shows the list again, so the data change is applied
 * while the list is hidden.
 */
public class RefreshListRunnable implements Runnable {

	final RzrqRqfzhzQuery query;

	public RefreshListRunnable(RzrqRqfzhzQuery query) {
		this.query = query;
	}

	public void run() {
		RzrqRqfzhzQuery.getListView(this.query).setVisibility(View.GONE);
		RzrqRqfzhzQuery.getAdapter(this.query).notifyDataSetChanged();
		RzrqRqfzhzQuery.getListView(this.query).setVisibility(View.VISIBLE);
	}
}
