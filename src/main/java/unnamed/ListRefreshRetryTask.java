/*
 * Redraws the component's list. Then, if the application holds page settings whose row index is
 * not -1, it scrolls to that row and clears the settings so the restore happens only once. Without
 * an adapter it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;
import com.evtanix.plat.android.HexinApplication;

public class ListRefreshRetryTask implements Runnable {
	final KFSJJKeShenGouJJ component;
	public ListRefreshRetryTask(KFSJJKeShenGouJJ instance) {
		this.component = instance;
	}
	public void run() {
		if (component.simpleListAdapter != null) {
			component.simpleListAdapter.notifyDataSetChanged();
			SelectionState settings = ((HexinApplication) component.getContext()
					.getApplicationContext()).getPageSettings();
			if (settings != null && settings.rowIndex != -1) {
				component.listview.setSelection(settings.rowIndex);
				((HexinApplication) component.getContext()
						.getApplicationContext())
						.setPageSettings(null);
			}
		}
	}
}
