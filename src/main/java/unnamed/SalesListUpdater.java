/*
 * Passes the SalesEdit's current text, read when run() executes rather than at construction, to
 * changeSalesList on that edit's listener.
 */
package unnamed;

import com.evtanix.android.weituo.component.SalesEdit;

public class SalesListUpdater implements Runnable {

    final SalesEdit salesEdit;

    public SalesListUpdater(SalesEdit edit) {
        this.salesEdit = edit;
    }

    public void run() {
        SalesEdit.listenerOf(this.salesEdit).changeSalesList(this.salesEdit.getText().toString());
    }
}
