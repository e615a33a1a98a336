/*
 * Positive button handler for TransactionMessageDialog; it only dismisses the dialog it was
 * clicked in.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final TransactionMessageDialog owner;

    DismissClickListener2(TransactionMessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
