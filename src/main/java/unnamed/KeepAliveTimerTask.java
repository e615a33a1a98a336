/*
 * Timer task that, on each run, passes a new ActivityAction(1, 0, false) to
 * AppServiceFacade.registerCallback.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.TimerTask;

public class KeepAliveTimerTask extends TimerTask {
   final WeituoLogin login;

   public KeepAliveTimerTask(WeituoLogin login) {
      this.login = login;
      return;
   }
   
   @Override
   public void run() {
      // Exceptions are swallowed because an exception thrown out of a TimerTask ends its Timer's
      // thread, which would stop later runs.
      try {
         AppServiceFacade.registerCallback(new ActivityAction(1, 0, false));
      } catch (Exception e) {
      }
      return;
   }
}
