/*
 * Runnable that shows a two-button confirmation dialog on the login's own context, with the title,
 * message and button labels supplied by the caller. The negative button only dismisses; the
 * positive one passes an UpdateAction to AppServiceFacade.registerCallback. The dismiss listener
 * is set on the created dialog, because the builder chain ends in create().
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoLogin;

public class ConfirmDialogTask3 implements Runnable {
   final WeituoLogin login;
   final String title;
   final String message;
   final String negativeText;
   final String positiveText;

   public ConfirmDialogTask3(WeituoLogin login, String title, String message, String negativeText, String positiveText) {
      this.login = login;
      this.title = title;
      this.message = message;
      this.negativeText = negativeText;
      this.positiveText = positiveText;
      return;
   }
   
   @Override
   public void run() {
      Dialog dialog = new AlertDialog.Builder(this.login.getContext()).setTitle(this.title).setMessage(this.message)
            .setNegativeButton(this.negativeText, new ConfirmNegativeListener(this)).setPositiveButton(this.positiveText, new ConfirmPositiveListener(this)).create();
      dialog.setOnDismissListener(new ConfirmDismissListener3(this));
      dialog.show();
      return;
   }
}
