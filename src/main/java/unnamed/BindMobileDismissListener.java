/*
 * Dismiss callback for the bind-mobile dialog; it keeps its creating task in owner and takes no
 * action when the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

class BindMobileDismissListener implements DialogInterface.OnDismissListener {
   final BindMobileDialogTask owner;

   BindMobileDismissListener(BindMobileDialogTask owner) {
      this.owner = owner;
   }
   
   @Override
   public void onDismiss(DialogInterface dialog) {
   }
}
