/*
 * Handler that applies WeituoHost UI changes by message code. Code 1 shows the relogin dialog with
 * the integer carried in obj, code 2 hides the account layout and save-account checkbox
 * (View.GONE), and code 3 shows them again (View.VISIBLE). Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoHost;

public class HostMessageHandler extends Handler {
   final WeituoHost host;

   /**
    * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that creates
    * it.
    */
   private HostMessageHandler(WeituoHost host) {
      this.host = host;
      return;
   }
   
   /**
    * The second argument is never read; it only gives this public constructor a signature distinct
    * from the private one.
    */
   public HostMessageHandler(WeituoHost host, HideKeyboardTask6 ignored) {
      this(host);
      return;
   }
   
   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case 1:
            // For code 1, obj must be an Integer; anything else fails the cast.
            WeituoHost.showReloginDialog(this.host, ((Integer) message.obj).intValue());
            break;
         case 2:
            WeituoHost.getAccountLayout(this.host).setVisibility(8);
            WeituoHost.getSaveAccountCheckBox(this.host).setVisibility(8);
            break;
         case 3:
            WeituoHost.getAccountLayout(this.host).setVisibility(0);
            WeituoHost.getSaveAccountCheckBox(this.host).setVisibility(0);
            break;
         default:
            break;
      }
      return;
   }
}
