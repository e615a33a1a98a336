/*
 * Dismiss callback for the message dialog; it keeps its creating task in owner and takes no action
 * on dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class ShowMessageDismissListener implements DialogInterface.OnDismissListener {
   final ShowMessageDialogTask owner;

   ShowMessageDismissListener(ShowMessageDialogTask owner) {
      this.owner = owner;
   }
   
   @Override
   public void onDismiss(DialogInterface dialog) {
   }
}
