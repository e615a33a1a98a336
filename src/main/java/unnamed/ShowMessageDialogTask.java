/*
 * Runnable that shows a one-button message dialog on the history query's context, using the title
 * and message given at construction. The OK button has no listener and relies on AlertDialog
 * closing itself after a button click. A dismiss listener is set before the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoHistoryQuery;

public class ShowMessageDialogTask implements Runnable {
   final WeituoHistoryQuery query;
   final String title;
   final String message;

   public ShowMessageDialogTask(WeituoHistoryQuery query, String title, String message) {
      this.query = query;
      this.title = title;
      this.message = message;
   }
   
   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.query.getContext());
      builder.setTitle(this.title);
      builder.setMessage(this.message);
      // Passing the resource id lets the builder look up the OK text itself.
      builder.setPositiveButton(R.string.button_ok, null);
      Dialog dialog = builder.create();
      dialog.setOnDismissListener(new ShowMessageDismissListener(this));
      dialog.show();
   }
}
