/*
 * Positive-button handler of the confirmation dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
   final ConfirmDialogTask3 owner;

   ConfirmPositiveListener(ConfirmDialogTask3 owner) {
      this.owner = owner;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // It builds an UpdateAction with arguments 0 and 2015, marks it not visible, and hands it to
      // registerCallback; AlertDialog closes itself after a button click.
      UpdateAction action = new UpdateAction(0, 2015);
      action.setVisible(false);
      AppServiceFacade.registerCallback(action);
      return;
   }
}
