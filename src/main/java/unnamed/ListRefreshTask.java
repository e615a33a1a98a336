/*
 * Tells the list adapter its data changed. If the application holds page settings whose row index
 * is not -1, it scrolls to that row, then clears the settings so the scroll is not repeated.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJKeShenGouJJ;
import com.evtanix.plat.android.HexinApplication;

public class ListRefreshTask implements Runnable {
	final KFSJJKeShenGouJJ component;
	public ListRefreshTask(KFSJJKeShenGouJJ instance) {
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
