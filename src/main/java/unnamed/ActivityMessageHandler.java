/*
 * Runs UI work posted to the main thread for a landscape activity, picking the action from the
 * message's what code. The actions are swapping content views, showing dialogs, passing update
 * actions to the activity's frame manager, changing orientation and brightness, and driving one
 * shared progress dialog. Senders put the payload in obj or in the message's Bundle, and each case
 * casts it to its own expected type, so a mismatched payload throws ClassCastException on the
 * handler's thread.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evtanix.plat.android.LandscapeActivity;

public class ActivityMessageHandler extends Handler {
    /**
     * Holds the single progress dialog that code 13 opens and codes 14 and 15 close; the reference
     * stays set after dismissal, so later messages check isShowing.
     */
    public ProgressDialog progressDialog = null;
    final LandscapeActivity activity;

    private ActivityMessageHandler(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }

    /**
     * The second argument is not stored; this constructor only delegates to the private one.
     */
    public ActivityMessageHandler(LandscapeActivity landscapeactivity, ShowAlertRunnable showalertrunnable) {
        this(landscapeactivity);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: // '\001'
                ViewGroup viewgroup = (ViewGroup) message.obj;
                LandscapeActivity.setActivityContent(activity, viewgroup);
                viewgroup.requestFocus();
                break;

            case 5: // '\005'
                activity.showDialog(((Integer) message.obj).intValue());
                break;

            case 6: // '\006'
                ((Dialog) message.obj).show();
                break;

            case 8: // '\b'
                UpdateAction updateaction = (UpdateAction) message.obj;
                activity.frameManager.dispatchRequest(updateaction);
                break;

            case 11: // '\013'
                int i = message.getData().getInt("screenOrientation");
                activity.setRequestedOrientation(i);
                break;

            case 13: // '\r'
                android.content.DialogInterface.OnCancelListener oncancellistener = null;
                // A new dialog is built only when none is showing, so repeated code 13 messages do
                // not stack dialogs; the listener is read only in this branch, so a message
                // arriving while a dialog is up leaves the current listener in place.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    oncancellistener = (android.content.DialogInterface.OnCancelListener) message.obj;
                    android.os.Bundle bundle = message.getData();
                    message.getData();
                    String s = bundle.getString("progressDialigBody");
                    String s1 = bundle.getString("progressDialigTitle");
                    // The two trailing true arguments make the dialog indeterminate and cancelable
                    // by the user.
                    progressDialog = ProgressDialog.show(activity, s1, s, true, true);
                }
                if (oncancellistener != null)
                    progressDialog.setOnCancelListener(oncancellistener);
                break;

            case 14: // '\016'
                // Code 14 dismisses quietly, while code 15 calls cancel, which also runs any
                // OnCancelListener that code 13 set.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                break;

            case 15: // '\017'
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.cancel();
                break;

            case 16: // '\020'
                ViewGroup viewgroup1 = (ViewGroup) message.obj;
                activity.setContentView(viewgroup1);
                break;

            case 23: // '\027'
                android.content.SharedPreferences sharedpreferences = activity.getSharedPreferences("electric_setting.dat", android.content.Context.MODE_PRIVATE);
                if (sharedpreferences != null) {
                    // A return of -1 means the key is missing, and the window brightness is left
                    // unchanged.
                    int j = sharedpreferences.getInt("brighten", -1);
                    if (j != -1) {
                        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
                        // The stored value uses a 0 to 255 scale but screenBrightness expects 0 to
                        // 1; a stored 128 becomes about 0.502.
                        layoutparams.screenBrightness = (float) j / 255F;
                        activity.getWindow().setAttributes(layoutparams);
                    }
                }
                break;
        }
    }
}
