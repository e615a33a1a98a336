/*
 * Runnable that sends the stored login data through WeituoLogin.sendLoginRequestFor with the fixed
 * codes 2020, 2020 and 1803. It also passes the value of AppServiceFacade.getHDInfo, read at the
 * moment the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginRequestTask implements Runnable {
   final WeituoLogin login;
   final String data;

   public LoginRequestTask(WeituoLogin login, String data) {
      this.login = login;
      this.data = data;
      return;
   }
   
   @Override
   public void run() {
      WeituoLogin.sendLoginRequestFor(this.login, 2020, 2020, 1803, this.data, AppServiceFacade.getHDInfo());
      return;
   }
}
