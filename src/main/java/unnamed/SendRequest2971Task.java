/*
 * Runnable that passes a new UpdateAction(0, 2971) to registerCallback; the stored host is never
 * read.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;

public class SendRequest2971Task implements Runnable {
   final WeituoHost host;

   public SendRequest2971Task(WeituoHost host) {
      this.host = host;
   }
   
   @Override
   public void run() {
      AppServiceFacade.registerCallback(new UpdateAction(0, 2971));
      return;
   }
}
