/*
 * Dialog click handler that checks the typed inputs and submits them as a text request of
 * newline-separated key=value lines. In mode 3052 only the password is sent. In any other mode
 * both account and password must be filled; the account is then recorded on the host as pending
 * and both are sent. A successful submit goes through AppServiceFacade.sendRequestAuto with the
 * host's session id, then hides the host's inputs and dismisses the dialog. An empty field shows a
 * toast and returns without calling dismiss.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoHost;

public class LoginSubmitClickListener implements DialogInterface.OnClickListener {
   final WeituoHost host;
   final int mode;
   final EditText passwordEdit;
   final EditText accountEdit;

   public LoginSubmitClickListener(WeituoHost host, int mode, EditText passwordEdit, EditText accountEdit) {
      this.host = host;
      this.mode = mode;
      this.passwordEdit = passwordEdit;
      this.accountEdit = accountEdit;
      return;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Every request begins with the same reqctrl line; the field count, ids and values are
      // appended per mode.
      StringBuffer request = new StringBuffer("reqctrl=2020\n");
      // mode 3052 only asks for the password; otherwise account and password are sent
      if (this.mode != 3052) {
         String account = this.accountEdit.getText().toString();
         String password = this.passwordEdit.getText().toString();
         // The null case and the empty-string case of either field lead to the same toast.
         if (account != null) {
            if (!"".equals(account)) {
               if (password != null) {
                  if (!"".equals(password)) {
                     // The account is stored only after both fields have passed the checks.
                     WeituoHost.setPendingAccount(this.host, account);
                     // Example: account 1234 and password abc add ctrlcount=2, ctrlid_0=36698,
                     // ctrlvalue_0=1234, ctrlid_1=36699 and ctrlvalue_1=abc, each on its own line
                     // after reqctrl=2020, with no trailing newline.
                     request.append("ctrlcount=2\nctrlid_0=36698\nctrlvalue_0=").append(account).append("\nctrlid_1=36699\nctrlvalue_1=").append(password);
                     AppServiceFacade.sendRequestAuto(2602, 1989, WeituoHost.getSessionId(this.host), request.toString());
                     WeituoHost.hideAllInputs(this.host);
                     dialog.dismiss();
                  } else {
                     Toast.makeText(this.host.getContext(), "账号或密码为空！", 2000).show();
                  }
                  return;
               }
               Toast.makeText(this.host.getContext(), "账号或密码为空！", 2000).show();
               return;
            }
         }
         Toast.makeText(this.host.getContext(), "账号或密码为空！", 2000).show();
         return;
      }
      String password = this.passwordEdit.getText().toString();
      if (password != null) {
         if (!"".equals(password)) {
            // In the password-only path, the password keeps control id 36699, as in the two-field
            // request, but sits at index 0 with ctrlcount=1.
            request.append("ctrlcount=1\nctrlid_0=36699\nctrlvalue_0=").append(password);
            AppServiceFacade.sendRequestAuto(2602, 1989, WeituoHost.getSessionId(this.host), request.toString());
            WeituoHost.hideAllInputs(this.host);
            dialog.dismiss();
            return;
         }
      }
      Toast.makeText(this.host.getContext(), "请输入密码！", 2000).show();
      return;
   }
}
