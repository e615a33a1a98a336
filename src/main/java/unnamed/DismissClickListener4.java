/*
 * Click handler that closes whichever dialog it is attached to. The stored WeituoHost is not read
 * in onClick, so one instance can serve any dialog button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoHost;

public class DismissClickListener4 implements DialogInterface.OnClickListener {
   final WeituoHost host;

   public DismissClickListener4(WeituoHost host) {
      this.host = host;
      return;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      return;
   }
}
