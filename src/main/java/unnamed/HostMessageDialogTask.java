/*
 * Runnable that shows a one-button dialog whose title and message are read from WeituoHost when
 * the task runs, not when it is built, so it shows whatever the host holds at that moment.
 */
package unnamed;

import android.app.AlertDialog;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoHost;

public class HostMessageDialogTask implements Runnable {
   final WeituoHost host;

   public HostMessageDialogTask(WeituoHost host) {
      this.host = host;
   }
   
   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
      builder.setTitle(WeituoHost.getDialogTitle(this.host));
      builder.setMessage(WeituoHost.getDialogMessage(this.host));
      builder.setPositiveButton(this.host.getContext().getResources().getString(R.string.button_ok), new HostMessageDialogClickListener(this));
      builder.create().show();
      return;
   }
}
