/*
 * Runnable that shows a one-button information dialog with the given title and message on
 * WeituoLogin's application context. It mirrors ErrorDialogTask, but its OK button only dismisses
 * and starts no version check.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoLogin;

public class InfoDialogTask implements Runnable {
   final WeituoLogin login;
   final String title;
   final String message;

   public InfoDialogTask(WeituoLogin login, String title, String message) {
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
      builder.setPositiveButton(WeituoLogin.getAppContext().getResources().getString(R.string.button_ok), new InfoOkListener(this));
      builder.create().show();
      return;
   }
}
