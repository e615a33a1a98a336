/*
 * Positive button handler for DebtQueryMessageDialog; it only dismisses the dialog it was clicked
 * in.
 */
package unnamed;

import android.content.DialogInterface;

class DebtQueryDismissListener implements DialogInterface.OnClickListener {
    final DebtQueryMessageDialog owner;

    DebtQueryDismissListener(DebtQueryMessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
