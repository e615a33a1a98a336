/*
 * Main-thread handler that turns numbered messages into UI actions on the activity. These include
 * push and tip dialogs, toasts, tab switching, drawable loading, finishing, request dispatch,
 * orientation, a shared progress dialog and screen brightness. Each case expects its own payload
 * in message.obj or the data bundle. Every message is dropped while the activity's orientation
 * lock is set, and case 7 sets that lock before finishing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.Hexin;

import java.util.List;

public class MessageHandler extends Handler {

    final Hexin activity;
    /**
     * The single progress dialog used by cases 13, 14 and 15: 13 creates it, 14 dismisses it and
     * 15 cancels it.
     */
    public ProgressDialog progressDialog = null;

    public MessageHandler(Hexin activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (!Hexin.isOrientationLock(this.activity)) {
            List drawables;
            final int PUSH_DIALOG = 25;
            Bundle pushData;
            switch (message.what) {
                case PUSH_DIALOG:
                    // obj must be a Bundle holding pushDialogTitle, pushDialogBody and push_db_id.
                    // The id goes to the positive button so it can open that message.
                    pushData = (Bundle) message.obj;
                    String title = pushData.getString("pushDialogTitle");
                    String body = pushData.getString("pushDialogBody");

                    int notificationId = pushData.getInt("push_db_id");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(title);
                    builder.setMessage(body);
                    builder.setNegativeButton(R.string.button_close, new NegativeClickListener(this));
                    builder.setPositiveButton(R.string.button_lookover, new PositiveClickListener(this, notificationId));

                    // Only one push alert is kept on the activity, so a visible one is dismissed
                    // before the new one replaces it.
                    if (Hexin.getAlert(this.activity) != null && Hexin.getAlert(this.activity).isShowing()) {
                        Hexin.getAlert(this.activity).dismiss();
                    }
                    Hexin.setAlert(this.activity, builder.create());
                    Hexin.getAlert(this.activity).show();
                    break;

                case 26:
                    // obj must be a boxed Integer push id; unboxing a null here would throw.
                    int pushId = (Integer) message.obj;
                    PushManager.getInstance().openMessage(pushId);
                    break;

                case 9:
                case 2:
                    // Codes 9 and 2 share this toast path. obj is a Bundle with toastBody and two
                    // optional flags that default to false.
                    Bundle toastDataBundle = (Bundle) message.obj;
                    String toastBody = toastDataBundle.getString("toastBody");
                    boolean toastInCenter = toastDataBundle.getBoolean("toastInCenter", false);
                    boolean toastLengthShort = toastDataBundle.getBoolean("toastLengthShort", false);

                    // The duration is 4000 unless toastLengthShort is set, which gives 2000. With
                    // toastInCenter, gravity 17 (Android's Gravity.CENTER) centres the toast.
                    int duration = 4000;
                    if (toastLengthShort) {
                        duration = 2000;
                    }
                    // A null-pointer failure while building or showing the toast is printed, and
                    // no toast appears.
                    try {
                        StyledToast toastUtil = StyledToast.makeText(Hexin.getInstance(), toastBody, duration, 0);
                        if (toastInCenter) {
                            toastUtil.setGravity(17);
                        }
                        toastUtil.show();
                    }
                    catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    break;

                case 3:
                    // The tab index comes from the data bundle; the tab is focused first, then the
                    // same index is passed to the activity's state dispatch.
                    int toTabIndex = message.getData().getInt("toTabIndex");
                    this.activity.focusTab(toTabIndex);
                    Hexin.triggerDispatchState(this.activity, toTabIndex);
                    break;

                case 4:
                    drawables = (List) message.obj;
                    Hexin.triggerLoadDrawableList(this.activity, drawables);
                    break;

                case 7:
                    // The lock is set before finishing so that every message arriving during
                    // shutdown is ignored.
                    Hexin.setOrientationLock(this.activity, true);
                    if (Hexin.getFrame(this.activity) != null) {
                        Hexin.getFrame(this.activity).onShow();
                    }
                    AppHolder.release();
                    this.activity.finish();
                    break;

                case 8:
                    UpdateAction request = (UpdateAction) message.obj;
                    Hexin.pageManager.dispatchRequest(request);
                    break;

                case 10:
                    // Tip dialogs are skipped when the activity is missing or finishing, or when
                    // the body is null or only whitespace.
                    if (this.activity == null) {
                        break;
                    }

                    if (this.activity.isFinishing()) {
                        break;
                    }

                    Bundle dialogBundle = (Bundle) message.obj;
                    String dialogTitle = dialogBundle.getString("tipDialogTitle");
                    String dialogBody = dialogBundle.getString("tipDialogBody");
                    if (dialogBody != null && !"".equals(dialogBody.trim())) {

                        // A missing title falls back to the notice string resource.
                        if (dialogTitle == null) {
                            dialogTitle = this.activity.getResources().getString(R.string.notice);
                        }

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                        dialogBuilder.setTitle(dialogTitle);
                        dialogBuilder.setMessage(dialogBody);
                        dialogBuilder.setPositiveButton(R.string.button_ok, null);
                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.show();
                    }
                    break;

                case 11:
                    int orientation = message.getData().getInt("screenOrientation");
                    this.activity.setRequestedOrientation(orientation);
                    break;

                case 13:
                    DialogInterface.OnCancelListener cancelListener;

                    // If a progress dialog is already showing, no new one is made and this
                    // message's cancel listener is not attached.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        cancelListener = null;
                    } else {
                        cancelListener = (DialogInterface.OnCancelListener) message.obj;
                        Bundle progressDialogBundle = message.getData();
                        message.getData();
                        // The keys are spelled progressDialigBody and progressDialigTitle, and
                        // senders must use the same spelling. The dialog is created indeterminate
                        // and cancelable.
                        String progressDialogBody = progressDialogBundle.getString("progressDialigBody");
                        String progressDialogTitle = progressDialogBundle.getString("progressDialigTitle");
                        this.progressDialog = ProgressDialog.show(this.activity, progressDialogTitle, progressDialogBody, true, true);
                    }

                    // A cancel listener is attached only to a dialog created by this same message.
                    if (cancelListener != null) {
                        this.progressDialog.setOnCancelListener(cancelListener);
                    }
                    break;

                case 14:
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    break;

                case 15:
                    // Unlike dismiss in case 14, cancel also fires the cancel listener attached in
                    // case 13.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.cancel();
                    }
                    break;

                case 17:
                    int resetTabIndex = message.getData().getInt("resetTabIndex");
                    Hexin.pageManager.resetTab(resetTabIndex);
                    break;

                case 23:
                    // Brightness is read from the private electric_setting.dat preferences, where
                    // -1 means unset and leaves the window unchanged.
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);

                    if (sharedPreferences != null) {
                        int brighten = sharedPreferences.getInt("brighten", -1);
                        if (brighten != -1) {
                            WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
                            // A stored value of 0 to 255 is scaled to 0 to 1, e.g. 128 gives about
                            // 0.50.
                            layoutParams.screenBrightness = brighten / 255.0F;
                            this.activity.getWindow().setAttributes(layoutParams);
                        }
                    }
                    break;

                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }

}
