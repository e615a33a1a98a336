/*
 * Runnable that passes a new UpdateAction(1, 2630) to AppServiceFacade.registerCallback; the
 * stored login is never read.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class SendRequest2630Task implements Runnable {
   final WeituoLogin login;

   public SendRequest2630Task(WeituoLogin login) {
      this.login = login;
      return;
   }
   
   @Override
   public void run() {
      AppServiceFacade.registerCallback(new UpdateAction(1, 2630));
      return;
   }
}
