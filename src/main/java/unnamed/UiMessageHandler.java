/*
 * Does a ConnectionController's dialog and toast work on the handler's thread, chosen by message
 * code. Codes 1, 2, 5 and 8 close dialogs, 3 shows a failure toast, 4 and 6 open message and
 * waiting dialogs, 7 opens the retry dialog, and 9 writes a push flag to preferences. New dialogs
 * are stored back on the controller so later messages can find and cancel them. The activity comes
 * from the controller, or else from the AppServiceFacade host.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;

class UiMessageHandler extends Handler
{
  final ConnectionController owner;

  UiMessageHandler(ConnectionController owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    try
    {
      // Errors from the base call are ignored, so they never stop the dispatch below.
      super.handleMessage(msg);
    }
    catch (Exception ignored)
    {
    }
    Activity currentActivity = null;
    switch (msg.what)
    {
    case 1:
      try {
        this.owner.dismissMessageDialog();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      break;
    case 2:
      try {
        this.owner.dismissAlertDialog();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      break;
    case 3:
      StyledToast.makeText(this.owner.context, "连接失败", 2000, 3).show();

      break;
    case 4:
      try {
        // msg.obj must be a String; anything else throws, and the catch prints the error.
        String message = (String)msg.obj;

        if (this.owner.activity != null)
          currentActivity = this.owner.activity;
        else if (AppServiceFacade.getHost() != null)
          currentActivity = AppServiceFacade.getHost().getActivity();
        // The old dialog is closed even when no activity is found, so dialogs never stack.
        this.owner.dismissMessageDialog();
        if (currentActivity != null)
        {
          // Cancelling this dialog closes the session through ReconnectCallback.
          final CancelListener listener = new ReconnectCallback(this);
          this.owner.messageDialog = new ProgressDialog2(currentActivity);
          this.owner.messageDialog.setCancelListener(listener);
          this.owner.messageDialog.setMessage(message);
          this.owner.messageDialog.show();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      break;
    case 5:
      try {
        // Cancelling the timeout here stops a pending expiry from raising the retry dialog after
        // the reply arrived.
        this.owner.cancelTimeout();
        if (this.owner.waitingDialog != null) {
          try {
            this.owner.waitingDialog.cancel();
          }
          catch (Exception ignored) {
          }
          this.owner.waitingDialog = null;
        }
      }
      catch (Exception ignored) {
      }
      break;
    case 6:
      try {
        // The earlier timeout and dialog are cleared first, so each request has one waiting dialog
        // and one timeout.
        this.owner.cancelTimeout();
        if (this.owner.waitingDialog != null) {
          try {
            this.owner.waitingDialog.cancel();
          }
          catch (Exception ignored) {
          }
          this.owner.waitingDialog = null;
        }
        Activity activity = null;
        if (this.owner.activity != null)
          activity = this.owner.activity;
        else {
          activity = AppServiceFacade.getHost().getActivity();
        }
        if (activity != null) {
          this.owner.waitingDialog = new ProgressDialog2(activity);
          this.owner.waitingDialog.setMessage(activity
            .getResources().getString(R.string.waiting_dialog_notice));
          try {
            // A failed show is ignored, but the timeout is still scheduled, so the retry dialog
            // can still appear.
            this.owner.waitingDialog.show();
          } catch (Exception ignored) {
          }
          this.owner.scheduleTimeout();
        }
      }
      catch (Exception ignored) {
      }
      break;
    case 7:
      try {
        // A timeout dialog already showing is replaced, not stacked.
        if (this.owner.timeoutDialog != null) {
          try {
            this.owner.timeoutDialog.cancel();
          }
          catch (Exception ignored) {
          }
          this.owner.timeoutDialog = null;
        }
        Activity currentActivity2 = null;
        if (this.owner.activity != null)
          currentActivity2 = this.owner.activity;
        else {
          currentActivity2 = AppServiceFacade.getHost().getActivity();
        }
        if (currentActivity2 != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
            currentActivity2);
          builder.setTitle("请求超时");
          builder.setMessage(currentActivity2.getResources()
            .getString(R.string.network_time_out_retry_message));
          RetryClickListener l = new RetryClickListener(this);
          // The positive button reconnects through RetryClickListener; the negative button only
          // closes the dialog.
          builder.setPositiveButton("重新联网", l);
          builder.setNegativeButton("取消", null);
          this.owner.timeoutDialog = builder.show();
        }
      }
      catch (Exception ignored) {
      }
      break;
    case 8:
      try {
        if (this.owner.timeoutDialog != null) {
          try {
            this.owner.timeoutDialog.cancel();
          }
          catch (Exception ignored) {
          }
          this.owner.timeoutDialog = null;
        }
      }
      catch (Exception ignored) {
      }
      break;
    case 9:
      // Nothing is written when AppServiceFacade is ready or no activity can be found.
      if (AppServiceFacade.isReady())
        break;
      if (this.owner.activity != null)
        currentActivity = this.owner.activity;
      else if (AppServiceFacade.getHost() != null)
        currentActivity = AppServiceFacade.getHost().getActivity();
      if (currentActivity == null) break;
      // The preferences file is private to this app.
      SharedPreferences prefs = currentActivity.getSharedPreferences("push_setting.dat", 
        Context.MODE_PRIVATE);

      if (prefs == null) break;
      SharedPreferences.Editor editor = prefs.edit();
      // The flag is keyed by user name when a user exists and by is_new_push otherwise; commit
      // writes it synchronously.
      UserInfo user = AppServiceFacade.getServiceState();
      if (user != null)
        editor.putBoolean(user.getUserName(), true);
      else {
        editor.putBoolean("is_new_push", true);
      }
      editor.commit();
    }
  }
}
