/*
 * OK handler for the information dialog: it closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener {
   final InfoDialogTask owner;

   InfoOkListener(InfoDialogTask owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      return;
   }
}
