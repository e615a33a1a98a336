/*
 * Timer task whose run cancels the given login's pending request through
 * WeituoLogin.cancelRequest, on the Timer's thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.TimerTask;

public class LoginTimerTask extends TimerTask {
   final WeituoLogin login;

   public LoginTimerTask(WeituoLogin login) {
      this.login = login;
      return;
   }
   
   @Override
   public void run() {
      WeituoLogin.cancelRequest(this.login);
      return;
   }
}
