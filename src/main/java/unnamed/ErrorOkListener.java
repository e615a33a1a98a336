/*
 * OK handler for the error dialog: it dismisses first, then asks the UpdateChecker singleton for
 * its UpgradeManager.
 */
package unnamed;

import android.content.DialogInterface;

class ErrorOkListener implements DialogInterface.OnClickListener {
   final ErrorDialogTask owner;

   ErrorOkListener(ErrorDialogTask owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      UpgradeManager manager = UpdateChecker.getInstance().getTask();
      // getTask returns null after setTask(null), so the manager is checked before use;
      // verifyVersion runs only when hasNewVersion is true.
      if (manager != null) {
         if (manager.hasNewVersion()) {
            manager.verifyVersion();
         }
      }
      return;
   }
}
