/*
 * Tells the host's list adapter its data changed, then restores a saved row from the application's
 * page settings. It clears the settings afterwards so the row applies once. A null adapter skips
 * everything.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJjjxxcx;
import com.evtanix.plat.android.HexinApplication;

public class RefreshListTask implements Runnable {
	final KFSJJjjxxcx host;

	public RefreshListTask(KFSJJjjxxcx outer) {
		this.host = outer;
	}

	@Override
	public void run() {
		if (this.host.simpleListAdapter != null) {
			this.host.simpleListAdapter.notifyDataSetChanged();

			SelectionState lp = ((HexinApplication) this.host.getContext()
					.getApplicationContext()).getPageSettings();
			// Null settings or row -1 leave the current selection and the stored settings
			// unchanged.
			if ((lp == null) || (lp.rowIndex == -1)) {
				return;
			}
			this.host.listview.setSelection(lp.rowIndex);
			((HexinApplication) this.host.getContext()
					.getApplicationContext())
					.setPageSettings(null);
		}
	}
}
