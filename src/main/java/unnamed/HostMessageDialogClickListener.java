/*
 * OK handler for the host message dialog: it dismisses the dialog, checking it for null first, and
 * takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

class HostMessageDialogClickListener implements DialogInterface.OnClickListener {
   final HostMessageDialogTask owner;

   HostMessageDialogClickListener(HostMessageDialogTask owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
      return;
   }
}
