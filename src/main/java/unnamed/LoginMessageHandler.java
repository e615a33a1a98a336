/*
 * Runs UI work for the login and register activity. Code 0 inflates the layout resource id in
 * arg1, pushes the view onto the activity's view stack and shows it. Code 1 shows a notice dialog
 * with the text in obj. Views implementing ComponentLifecycle get the obj payload as a runtime
 * parameter before being shown, and a foreground callback after.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.LoginAndRegisterActivity;

public class LoginMessageHandler extends Handler {
    final LoginAndRegisterActivity activity;

    public LoginMessageHandler(LoginAndRegisterActivity loginandregisteractivity) {
        activity = loginandregisteractivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // '\0'
                Object obj = message.obj;
                int i = message.arg1;
                android.view.LayoutInflater layoutinflater = LoginAndRegisterActivity.getInflater(activity);
                View view = layoutinflater.inflate(i, null);
                // The runtime parameter is handed over before the view is shown, and only when obj
                // is non-null.
                if (obj != null && (view instanceof ComponentLifecycle))
                    ((ComponentLifecycle) view).parseRuntimeParam(new ActionParam(26, obj));
                // Every shown view is pushed, so the stack grows by one for each code 0 message.
                LoginAndRegisterActivity.getViewStack(activity).push(view);
                activity.setContentView(view);
                if (view instanceof ComponentLifecycle)
                    ((ComponentLifecycle) view).onForeground();
                break;

            case 1: // '\001'
                String s = (String) message.obj;
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.revise_notice);
                builder.setMessage(s);
                builder.setPositiveButton(R.string.button_ok, null);
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new LoginDismissListener(this));
                // Failures from show, such as a finishing activity, are logged rather than thrown
                // out of handleMessage.
                try {
                    dialog.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }
}
