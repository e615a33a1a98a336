/*
 * Shows an alert for a transaction with the given title and message and a single OK button that
 * dismisses it. As a Runnable it does nothing until run, and that must happen on the UI thread for
 * the dialog to show.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class TransactionMessageDialog implements Runnable {
    final RzrqDbpTransaction transaction;
    final CharSequence title;
    final CharSequence message;

    public TransactionMessageDialog(RzrqDbpTransaction transaction, CharSequence title, CharSequence message) {
        this.transaction = transaction;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.transaction.getContext());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // The button label comes from the transaction context's resources.
        builder.setPositiveButton(this.transaction.getContext().getResources().getString(R.string.button_ok), new DismissClickListener2(this));
        builder.create().show();
    }
}
