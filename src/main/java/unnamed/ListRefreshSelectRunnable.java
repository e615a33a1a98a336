/*
 * Runnable that refreshes the component's list adapter and, when the application holds page
 * settings with a row index other than -1, selects that row and clears the settings so it is
 * restored once. A null adapter does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBYXDCX;
import com.evtanix.plat.android.HexinApplication;

public class ListRefreshSelectRunnable implements Runnable {
    final XinSBYXDCX component;

    public ListRefreshSelectRunnable(XinSBYXDCX component) {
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
