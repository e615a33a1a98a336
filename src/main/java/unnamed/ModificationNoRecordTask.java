/*
 * Runnable for an empty query result: it toasts the no_record_return string using the
 * modification's context and resources, then fills the product spinner from getEmptyProductList.
 */
package unnamed;

import android.widget.Toast;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.JhlcCashProductModification;

public class ModificationNoRecordTask implements Runnable {
    final JhlcCashProductModification modification;

    public ModificationNoRecordTask(JhlcCashProductModification modification) {
        this.modification = modification;
    }

    @Override
    public void run() {
        // The toast is shown before the spinner is refilled; both touch the UI, so run must
        // execute on the main thread.
        Toast.makeText(modification.getContext(), modification.getResources().getString(R.string.no_record_return), 4000).show();
        JhlcCashProductModification.fillProductSpinner(modification, JhlcCashProductModification.getEmptyProductList(modification));
    }
}
