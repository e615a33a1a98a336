/*
 * Dismiss callback for the confirmation dialog; it keeps its creating task in owner and takes no
 * action on dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener3 implements DialogInterface.OnDismissListener {
   final ConfirmDialogTask3 owner;

   ConfirmDismissListener3(ConfirmDialogTask3 owner) {
      this.owner = owner;
   }
   
   @Override
   public void onDismiss(DialogInterface dialog) {
   }
}
