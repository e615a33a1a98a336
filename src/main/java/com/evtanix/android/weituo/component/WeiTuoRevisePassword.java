/*
 * Page for changing a password. The constructor reads a styled attribute to decide whether it
 * changes the trading password (type 1) or the communication password (type 2). onClick on the
 * confirm button checks the three fields and sends the matching request, and the back button
 * registers an ExitAction. receive() then shows the result in a dialog, using local texts when the
 * server gives none, and when the decoder's getWidth() is 2602 it also registers a hidden page
 * update. onFinishInflate finds the views and allocates the instance id that the requests carry
 * and onRemove releases.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.ExitAction;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.RequestHandler;
import unnamed.ResourceIds;
import unnamed.RevisePasswordCancelListener;
import unnamed.RevisePasswordClickListener;
import unnamed.RevisePasswordDismissHandler;
import unnamed.RevisePasswordDismissListener;
import unnamed.RevisePasswordSubmitTask;
import unnamed.RevisePasswordUpdateTask;
import unnamed.UpdateAction;
import unnamed.ValueSetter;

/**
 * 功能：修改密码页面<br>
 */
public class WeiTuoRevisePassword extends RelativeLayout implements android.view.View.OnClickListener, ComponentLifecycle, RequestHandler {

    /**
     * 处理密码类型(资金密码/通讯密码)<br>
     */
    private int passwordType = -1;
    private Button confirmButton;
    private Button backButton;
    private EditText formerPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;
    /**
     * Stays -1 until initInstanceId allocates an id.
     */
    private int instanceId = -1;
    /**
     * Created on the constructing thread; the dialog tasks from receive run on its looper.
     */
    private Handler handler = new Handler();
    /**
     * Guards initViews so that a repeated call does not look up the views and bind the listeners
     * again.
     */
    private boolean viewsInitialized = false;
    public WeiTuoRevisePassword(Context context) {
        // All constructors pass through the three-argument one so readPasswordType always runs.
        // With null attrs no type string matches, and passwordType stays -1.
        this(context, null, 0);
    }

    public WeiTuoRevisePassword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiTuoRevisePassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readPasswordType(context, attrs, defStyle);
    }

    public static int getPasswordType(WeiTuoRevisePassword pe) {
        return pe.passwordType;
    }

    private void initViews() {
        if (!viewsInitialized) {
            formerPasswordEdit = (EditText) findViewById(R.id.formerpassword);
            newPasswordEdit = (EditText) findViewById(R.id.newpassword);
            repeatPasswordEdit = (EditText) findViewById(R.id.repeatpassword);
            confirmButton = (Button) findViewById(R.id.confirm);
            backButton = (Button) findViewById(R.id.back);
            
            // The null checks allow layouts that lack either button; the three EditTexts are used
            // without checks.
            if (confirmButton != null) {
                confirmButton.setOnClickListener(this);
            }

            if (backButton != null) {
                backButton.setOnClickListener(this);
            }
            viewsInitialized = true;
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(ActionParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    /**
     * 功能：显示提醒错误信息列<br>
     * @param stringid
     */
    private void showErrorDialog(int stringid) {
        String ok = getContext().getResources().getString(R.string.label_ok_key);
        String tilterror = getContext().getResources().getString(R.string.notice);
        String diablogcontent = getContext().getResources().getString(stringid);
        // No dialog is shown if the resource string is empty.
        if (diablogcontent != null && !"".equals(diablogcontent)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            Dialog dialog = builder.setTitle(tilterror).setMessage(diablogcontent).setPositiveButton(ok,
                    new RevisePasswordClickListener(this)).create();
            dialog.setOnDismissListener(new RevisePasswordDismissListener(this));
            dialog.show();
        }
    }

    /**
     * 功能： 确定<br>
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v == confirmButton) {
            String formerpassword = formerPasswordEdit.getText().toString();
            String newpassword = newPasswordEdit.getText().toString();
            String repeatpassword = repeatPasswordEdit.getText().toString();
            // Checks run in order (former, new, repeat, then equality), and only the first failure
            // is shown.
            if (formerpassword == null || "".equals(formerpassword)) {
                showErrorDialog(R.string.revise_notice_remind1);
                return;
            } else if (newpassword == null || "".equals(newpassword)) {
                showErrorDialog(R.string.revise_notice_remind2);
                return;
            } else if (repeatpassword == null || "".equals(repeatpassword)) {
                showErrorDialog(R.string.revise_notice_remind3);
                return;
            } else if (!newpassword.equals(repeatpassword)) {
                showErrorDialog(R.string.revise_notice_remind4);
                return;
            }
            // The body is CRLF-separated key=value lines: a count of 3, then id and value pairs
            // for the old, new and repeated password, then reqctrl. Both types send the same body
            // apart from the reqctrl value and the request ids.
            StringBuilder sb = new StringBuilder();
            // Any other passwordType, such as -1 when the attribute matched neither string, sends
            // nothing and shows no message.
            switch (passwordType) {
            case 1:
                // 资金密码修改
                // 组上传数据
                sb.append("ctrlcount=").append("3").append("\r\n").append("ctrlid_0=").append("36630").append("\r\n").append("ctrlvalue_0=")
                        .append(formerpassword).append("\r\n").append("ctrlid_1=").append("36631").append("\r\n").append("ctrlvalue_1=")
                        .append(newpassword).append("\r\n").append("ctrlid_2=").append("36632").append("\r\n").append("ctrlvalue_2=")
                        .append(repeatpassword).append("\r\n").append("reqctrl=").append("4554");
                AppServiceFacade.sendRequestAuto(2613, 1814, instanceId, sb.toString());
                break;
            case 2:
                // 通讯密码修改
                // 组上传数据
                sb.append("ctrlcount=").append("3").append("\r\n").append("ctrlid_0=").append("36630").append("\r\n").append("ctrlvalue_0=")
                        .append(formerpassword).append("\r\n").append("ctrlid_1=").append("36631").append("\r\n").append("ctrlvalue_1=")
                        .append(newpassword).append("\r\n").append("ctrlid_2=").append("36632").append("\r\n").append("ctrlvalue_2=")
                        .append(repeatpassword).append("\r\n").append("reqctrl=").append("4558");
                AppServiceFacade.sendRequestAuto(2614, 1815, instanceId, sb.toString());
                break;
            }
        } else if (v == backButton) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    @Override
    protected void onFinishInflate() {
        // The views and the instance id are set up before super is called.
        initViews();
        initInstanceId();
        super.onFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void receive(BaseDecoder frameDecoder) {
        // Both branches take the title and message from an ErrorResponse and fall back to local
        // strings when the decoder is not one or a field is null. The 2602 fallback reports
        // success, and the other reports the not-supported text.
        if (frameDecoder.getWidth() == 2602) {
            String title = null;
            String message = null;
            if (frameDecoder instanceof ErrorResponse) {
                ErrorResponse response = (ErrorResponse) frameDecoder;
                title = response.getTitle();
                message = response.getMessage();
            }
            if (title == null) {
                title = getContext().getResources().getString(R.string.system_info);
            }
            if (message == null) {
                message = getContext().getResources().getString(R.string.password_modify_success);
            }
            // The decoder itself is wrapped in a ValueSetter tagged with request 1803 and page
            // 2602, applied, and registered as a hidden update before the dialog is posted.
            UpdateAction updateAction = new UpdateAction(0, 2602);
            ValueSetter valueSetter = new ValueSetter(3, frameDecoder);
            valueSetter.requestId = 1803;
            valueSetter.pageId = 2602;
            valueSetter.apply();
            updateAction.setParam(valueSetter);
            updateAction.setVisible(false);
            AppServiceFacade.registerCallback(updateAction);
            // Posted through handler so the dialog runs on the handler's thread, not the caller's.
            handler.post(new RevisePasswordUpdateTask(this, title, message));
        } else {
            String title = null;
            String message = null;
            if (frameDecoder instanceof ErrorResponse) {
                ErrorResponse response = (ErrorResponse) frameDecoder;
                title = response.getTitle();
                message = response.getMessage();
            }
            if (title == null) {
                title = getContext().getResources().getString(R.string.system_info);
            }
            if (message == null) {
                message = getContext().getResources().getString(R.string.not_support_modify_success);
            }
            handler.post(new RevisePasswordSubmitTask(this, title, message));
        }
    }

    @Override
    public void request() {
    }

    /**
     * 通过使用属性资源ID以int[]的方式块读取自定义属性<br>
     **/
    private void readPasswordType(Context context, AttributeSet attrs, int defStyle) {
        // Compares the first attribute in ResourceIds.revisePasswordAttrs with the two localized
        // type strings: a match gives 1 or 2, otherwise passwordType stays -1. The strings come
        // from getContext() and the attribute from the passed context.
        String type1 = getContext().getResources().getString(R.string.weituo_revise_password_jiaoyi);
        String type2 = getContext().getResources().getString(R.string.weituo_revise_password_communication);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.revisePasswordAttrs);
        String showStatus = a.getString(0);
        // Recycled as soon as the one value has been copied out as a String.
        a.recycle();
        if (type1 != null && type1.equals(showStatus)) {
            passwordType = 1;
        }
        if (type2 != null && type2.equals(showStatus)) {
            passwordType = 2;
        }
    }

    /**
     * Static bridge to the private showDialog for classes outside this one.
     */
    public static void showMessageDialog(WeiTuoRevisePassword self, String title, String message) {
        self.showDialog(title, message);
    }

    /**
     * A colon is appended to the title; RevisePasswordCancelListener and
     * RevisePasswordDismissHandler supply the OK and dismiss behaviour.
     */
    private void showDialog(String title, String message) {
        String ok = getContext().getResources().getString(R.string.label_ok_key);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Dialog dialog = builder.setTitle(title + ":").setMessage(message).setPositiveButton(ok,
                new RevisePasswordCancelListener(this)).create();
        dialog.setOnDismissListener(new RevisePasswordDismissHandler(this));
        dialog.show();
    }

    /**
     * 功能：获取委托面板的实例id<br>
     */
    private void initInstanceId() {
        try {
            // A failed allocation is only logged, and instanceId keeps -1.
            instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 功能：获取委托面板的实例id<br>
     * @return
     */
    public int getInstanceid() {
        // Calls allocateId again on every call and stores its result; if it throws, the id stored
        // earlier is returned.
        try {
            instanceId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
