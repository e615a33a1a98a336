/*
 * Tells the host's list adapter its data changed, then scrolls to the row saved in the
 * application's page settings. It clears those settings so the jump happens only once.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;
import com.evtanix.plat.android.HexinApplication;

public class RefreshListTask2 implements Runnable {
	final KFSJJjjxxcx host;

	public RefreshListTask2(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		if (this.host.simpleListAdapter != null) {
			this.host.simpleListAdapter.notifyDataSetChanged();

			SelectionState listPosition = ((HexinApplication) this.host
					.getContext().getApplicationContext()).getPageSettings();
			// Null settings or row -1 return early, so the list keeps its position and the
			// settings stay stored.
			if ((listPosition == null)
					|| (listPosition.rowIndex == -1)) {
				return;
			}
			this.host.listview.setSelection(listPosition.rowIndex);
			((HexinApplication) this.host.getContext()
					.getApplicationContext())
					.setPageSettings(null);
		}
	}
}
