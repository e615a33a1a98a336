/*
 * Handler that, on message code 1, clears the account, ComPwd, DynamicPwd and TradePwd fields of
 * the WeituoLogin screen and ignores other codes. Sending the message through it moves the
 * clearing onto the Looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginClearHandler extends Handler {
   final WeituoLogin login;

   public LoginClearHandler(WeituoLogin login) {
      this.login = login;
      return;
   }
   
   @Override
   public void handleMessage(Message message) {
      switch (message.what) {
         case 1:
            WeituoLogin.getAccountEdit(this.login).setText("");
            WeituoLogin.getComPwdEdit(this.login).setText("");
            WeituoLogin.getDynamicPwdEdit(this.login).setText("");
            WeituoLogin.getTradePwdEdit(this.login).setText("");
            break;
         default:
            break;
      }
      return;
   }
}
