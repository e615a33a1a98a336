/*
 * Runnable that notifies the component's list adapter of changed data, then selects the row saved
 * in the application's page settings unless it is absent or -1, and clears those settings
 * afterwards. Nothing happens without an adapter.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBYXDCX;
import com.evtanix.plat.android.HexinApplication;

public class ListRefreshSelectRunnable2 implements Runnable {
    final XinSBYXDCX component;

    public ListRefreshSelectRunnable2(XinSBYXDCX component) {
        this.component = component;
    }

    public void run() {
        if (this.component.simpleListAdapter != null) {
            this.component.simpleListAdapter.notifyDataSetChanged();
            SelectionState state = ((HexinApplication) this.component.getContext().getApplicationContext()).getPageSettings();
            if (!(state == null || state.rowIndex == -1)) {
                this.component.listview.setSelection(state.rowIndex);
                ((HexinApplication) this.component.getContext().getApplicationContext()).setPageSettings(null);
            }
        }
    }
}
