/*
 * Runnable that inflates the bind-mobile layout and shows it in a dialog titled with the given
 * text, built on WeituoLogin's application context rather than the login instance's. When the
 * inflated root is a BindMobile view, that view receives the dialog before a dismiss listener is
 * attached and the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.BindMobile;
import com.evtanix.android.weituo.component.WeituoLogin;

public class BindMobileDialogTask implements Runnable {
   final WeituoLogin login;
   final String title;

   public BindMobileDialogTask(WeituoLogin login, String title) {
      this.login = login;
      this.title = title;
      return;
   }
   
   @Override
   public void run() {
      // The layout is inflated with no parent, so it becomes a standalone dialog content view.
      View view = LayoutInflater.from(WeituoLogin.getAppContext()).inflate(R.layout.page_bind_mobile, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(WeituoLogin.getAppContext());
      builder.setTitle(this.title);
      builder.setView(view);
      Dialog dialog = builder.create();
      // The root type is only known at runtime, so the cast is guarded; with any other root,
      // setDialog is skipped.
      if (view instanceof BindMobile) {
         ((BindMobile) view).setDialog(dialog);
      }
      dialog.setOnDismissListener(new BindMobileDismissListener(this));
      dialog.show();
      return;
   }
}
