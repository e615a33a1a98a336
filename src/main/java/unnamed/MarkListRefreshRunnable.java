/*
 * Redraws the financing mark's list and applies a row selection saved on the application object,
 * once.
 */
package unnamed;

import com.evtanix.android.weituo.component.RzrqFinancingMark;
import com.evtanix.plat.android.HexinApplication;

public class MarkListRefreshRunnable implements Runnable {
    final RzrqFinancingMark mark;

    
    public MarkListRefreshRunnable(final RzrqFinancingMark mark) {
        this.mark = mark;
    }

    
    @Override
    public void run() {
        // With no adapter nothing happens, and any saved selection stays for a later run.
        if (this.mark.simpleListAdapter != null) {
            this.mark.simpleListAdapter.notifyDataSetChanged();
            final SelectionState pageSettings = ((HexinApplication)this.mark.getContext().getApplicationContext()).getPageSettings();
            // A row index of -1 means no row. After scrolling, the saved state is set to null so
            // the same selection is not applied again.
            if (pageSettings != null && pageSettings.rowIndex != -1) {
                this.mark.listview.setSelection(pageSettings.rowIndex);
                ((HexinApplication)this.mark.getContext().getApplicationContext()).setPageSettings((SelectionState) null);
            }
        }
    }
}
