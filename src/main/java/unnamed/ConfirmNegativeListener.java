/*
 * Negative-button handler of the confirmation dialog: it closes the dialog and does nothing else,
 * so choosing it sends no request.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
   final ConfirmDialogTask3 owner;

   ConfirmNegativeListener(ConfirmDialogTask3 owner) {
      this.owner = owner;
      return;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      return;
   }
}
