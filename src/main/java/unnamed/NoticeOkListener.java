/*
 * OK handler for the notice dialog: it closes the dialog and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

class NoticeOkListener implements DialogInterface.OnClickListener {
   final NoticeDialogTask owner;

   NoticeOkListener(NoticeDialogTask owner) {
      this.owner = owner;
      return;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      return;
   }
}
