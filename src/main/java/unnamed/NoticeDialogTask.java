/*
 * Runnable that shows a notice dialog whose body is the given text, trimmed and rendered as HTML
 * in a WebView inside an inflated layout. The dialog has a fixed title and the alert icon, and its
 * OK button only dismisses. The shown dialog is passed to WeituoLogin.setAlertDialog, so the login
 * class keeps a reference to it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoLogin;

public class NoticeDialogTask implements Runnable {
   final WeituoLogin login;
   final String text;

   public NoticeDialogTask(WeituoLogin login, String text) {
      this.login = login;
      this.text = text;
      return;
   }
   
   @Override
   public void run() {
      LayoutInflater inflater = LayoutInflater.from(this.login.getContext());
      // trim() needs a non-null text; a null text throws before any dialog is built.
      String html = this.text.trim();
      View view = inflater.inflate(R.layout.view_emergy_notice, null);
      ((WebView) view.findViewById(R.id.webviewnotice)).loadDataWithBaseURL("", html, "text/html", "utf-8", "");
      // Builder.show() creates and shows the dialog in one call and returns it, and that returned
      // dialog is what setAlertDialog receives.
      WeituoLogin.setAlertDialog(new AlertDialog.Builder(WeituoLogin.getAppContext()).setTitle("公告").setIcon(R.drawable.alert).setView(view).setPositiveButton(WeituoLogin.getAppContext().getResources().getString(R.string.button_ok), new NoticeOkListener(this)).show());
      return;
   }
}
