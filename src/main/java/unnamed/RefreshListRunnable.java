package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.RzrqRqfzhzQuery;

import java.util.ArrayList;

/**
 * Hides the list, puts the new rows in place, notifies the adapter, then shows the list again, so
 * the data change is applied while the list is hidden.
 */
public class RefreshListRunnable implements Runnable {

	final RzrqRqfzhzQuery query;
	final ArrayList rows;

	public RefreshListRunnable(RzrqRqfzhzQuery query, ArrayList rows) {
		this.query = query;
		this.rows = rows;
	}

	public void run() {
		RzrqRqfzhzQuery.getListView(this.query).setVisibility(View.GONE);
		RzrqRqfzhzQuery.setItems(this.query, this.rows);
		RzrqRqfzhzQuery.getAdapter(this.query).notifyDataSetChanged();
		RzrqRqfzhzQuery.getListView(this.query).setVisibility(View.VISIBLE);
	}
}
