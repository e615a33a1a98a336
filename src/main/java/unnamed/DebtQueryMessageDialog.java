/*
 * Shows an alert for the debt query with the given title and message and a single OK button that
 * dismisses it. As a Runnable it does nothing until run, and that must happen on the UI thread for
 * the dialog to show.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class DebtQueryMessageDialog implements Runnable {
    final RzrqFinancingDebtQuery query;
    final CharSequence title;
    final CharSequence message;

    public DebtQueryMessageDialog(RzrqFinancingDebtQuery query, CharSequence title, CharSequence message) {
        this.query = query;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.query.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // The button label comes from the query context's resources.
        builder.setPositiveButton(this.query.getContext().getResources().getString(R.string.button_ok), new DebtQueryDismissListener(this));
        builder.create().show();
    }
}
