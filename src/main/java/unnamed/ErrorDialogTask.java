/*
 * Runnable that shows a one-button error dialog with the given title and message, built on
 * WeituoLogin's application context. Pressing OK hands control to ErrorOkListener, which dismisses
 * the dialog and may then start a version check.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoLogin;

public class ErrorDialogTask implements Runnable {
   final WeituoLogin login;
   final String title;
   final String message;

   public ErrorDialogTask(WeituoLogin login, String title, String message) {
      this.login = login;
      this.title = title;
      this.message = message;
      return;
   }
   
   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(WeituoLogin.getAppContext());
      builder.setTitle(this.title);
      builder.setMessage(this.message);
      // The OK label is read from string resources, so it follows the app's locale.
      builder.setPositiveButton(WeituoLogin.getAppContext().getResources().getString(R.string.button_ok), new ErrorOkListener(this));
      builder.create().show();
      return;
   }
}
