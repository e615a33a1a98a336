/*
 * Collects the old password, the new password and its confirmation for a credit-trading password
 * change, checks them locally and sends one newline-separated key=value request through
 * AppServiceFacade. Inflation runs init, which reads mode, then onFinishInflate and initViews,
 * which map mode to funcId, take a request id from InstanceIdPool and build the handler; onRemove
 * returns that id. Local validation failures (codes 3 to 6) and server replies (code 1 carrying
 * the ErrorResponse) both reach the ChangePasswordHandler as messages instead of touching the UI
 * directly. Static accessors expose the private fields and dialog helpers to other classes.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.ErrorResponse;
import unnamed.FrameParseException;
import unnamed.InstanceIdPool;
import unnamed.ChangePasswordHandler;
import unnamed.RequestHandler;
import unnamed.ResourceIds;
import unnamed.ChangePasswordDismissListener;
import unnamed.ChangePasswordPositiveListener;
import unnamed.ChangePasswordNegativeListener;

/**
 * 信用交易修改密码控件
 */
public class RzrqChangePassword extends LinearLayout implements View.OnClickListener,
        ComponentLifecycle, RequestHandler {

    private EditText oldPassEdit, newPassEdit, newPassAgainEdit;
    private Button confirmButton;
    /**
     * Comes from the layout attribute with a default of 1; stays 0 when the one-argument
     * constructor is used, because that path never calls init.
     */
    private int mode;
    private ChangePasswordHandler handler;
    
    /**
     * Stays -1 until initViews allocates it, and also stays -1 if allocateId throws, since the
     * exception is only printed.
     */
    private int requestId = -1;
    private int funcId = -1; // 业务id

    /**
     * Skips init, so mode stays 0 and initViews leaves funcId at -1.
     */
    public RzrqChangePassword(Context context) {
        super(context);
    }

    /**
     * 构造函数
     */
    public RzrqChangePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public void init(Context context, AttributeSet attrs) {
        // Reads index 0 of the styled attribute set; recycle must follow so the TypedArray is
        // returned to the framework.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.resourceIdsKk);
        mode = ta.getInt(0, 1);
        ta.recycle();
    }

    public void parseRuntimeParam(ActionParam value) {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onPageFinishInflate() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onRemove() {
        // Returns the id taken in initViews so the pool can reuse it.
        InstanceIdPool.releaseId(this);
    }

    @Override
    public void onForeground() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onBackground() {
        // Uses the three EditText fields, so it relies on initViews having run first.
        hideKeyboard();// 隐藏软键盘
    }

    @Override
    public void onActivity() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void lock() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void unlock() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    private void initViews() {
        this.oldPassEdit = (EditText) findViewById(R.id.old_pass_et);
        this.newPassEdit = (EditText) findViewById(R.id.new_pass_et);
        this.newPassAgainEdit = (EditText) findViewById(R.id.new_pass_again_et);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        // 业务id
        if (mode == 1) {
            funcId = 1558;
        } else if (mode == 2) {
            funcId = 1560;
        }
        try {
            requestId = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }

        // onClick and receive both post to this handler, so both depend on initViews having
        // completed.
        handler = new ChangePasswordHandler(RzrqChangePassword.this, null);
    }

    private void showResultDialog(ErrorResponse response) {
        String result = response.getMessage();
        String title = response.getTitle();
        // The dialog appears only when both title and message are non-null and non-empty;
        // otherwise the response is dropped silently.
        if (result != null && !"".equals(result) && title != null && !"".equals(title)) {
            String okstr = getResources().getString(R.string.label_ok_key);
            DialogInterface.OnClickListener listener = new ChangePasswordPositiveListener(this);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title)
                                                              .setMessage(result)
                                                              .setPositiveButton(okstr, listener).create();
            // Only the result dialog gets a dismiss listener; the tip dialog below has none.
            dialog.setOnDismissListener(new ChangePasswordDismissListener(this));
            dialog.show();
        }
    }

    private void showTipDialog(String title, String result) {
        if (result != null && !"".equals(result) && title != null && !"".equals(title)) {
            String okstr = getResources().getString(R.string.label_ok_key);
            DialogInterface.OnClickListener listener = new ChangePasswordNegativeListener(this);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title)
                                                              .setMessage(result)
                                                              .setPositiveButton(okstr, listener).create();
            dialog.show();
        }
    }

    @Override
    public void request() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void receive(BaseDecoder decoder) {
        // 显示返回结果信息
        if (decoder instanceof ErrorResponse) {
            ErrorResponse response = (ErrorResponse) decoder;
            // process runs before posting, so the handler receives a response whose title and
            // message are already filled in for showResultDialog.
            response.process();

            // Posting message 1 hands the dialog work to the handler's looper thread instead of
            // running it on the caller's thread.
            Message m = new Message();
            m.what = 1;
            m.obj = response;
            handler.sendMessage(m);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                                          Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(oldPassEdit.getWindowToken(),
                                             InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.hideSoftInputFromWindow(newPassEdit.getWindowToken(),
                                             InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.hideSoftInputFromWindow(newPassAgainEdit.getWindowToken(),
                                             InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String oldpass = oldPassEdit.getText().toString();
            String newpass = newPassEdit.getText().toString();
            String newpass2 = newPassAgainEdit.getText().toString();

            // The checks run in order and only the first failure sends its code: an empty old
            // password gives 3 even if both new fields also differ.
            boolean invalid = false;
            if (oldpass == null || "".equals(oldpass)) {
                handler.sendEmptyMessage(3);
                invalid = true;
            } else if (newpass == null || "".equals(newpass)) {
                handler.sendEmptyMessage(4);
                invalid = true;
            } else if (newpass2 == null || "".equals(newpass2)) {
                handler.sendEmptyMessage(5);
                invalid = true;
            } else if (!newpass.equals(newpass2)) {
                handler.sendEmptyMessage(6);
                invalid = true;
            }

            // 获取交易密码修改请求信息
            if (!invalid) {
                // With old "a", new "b" and mode 1 this builds
                // "reqctrl=2027\nctrlcount=3\nctrlid_0=36708\nctrlvalue_0=a\nctrlid_1=36709\nctrlvalue_1=b\nctrlid_2=36710\nctrlvalue_2=1558";
                // ctrlcount must match the three ctrlid entries.
                StringBuffer sb = new StringBuffer();
                sb.append("reqctrl=2027")
                .append("\nctrlcount=3")
                .append("\nctrlid_0=36708")// 原密码
                .append("\nctrlvalue_0=")
                .append(oldpass)
                .append("\nctrlid_1=36709")// 新密码
                .append("\nctrlvalue_1=")
                .append(newpass)
                .append("\nctrlid_2=36710")// 业务id
                .append("\nctrlvalue_2=")
                .append(funcId);
                // requestId ties the reply to this instance; when allocation failed it is -1.
                AppServiceFacade.sendRequestAuto(2605,
                                                 2016, requestId,
                                                 sb.toString());
            }
        }
    }
    

    /**
     * Static accessors give other classes access to the private fields and dialog helpers, taking
     * the target instance as the first argument.
     */
    public static EditText getOldPassEdit(RzrqChangePassword instance) {
        return instance.oldPassEdit;
    }

    public static EditText getNewPassEdit(RzrqChangePassword instance) {
        return instance.newPassEdit;
    }

    public static EditText getNewPassAgainEdit(RzrqChangePassword instance) {
        return instance.newPassAgainEdit;
    }

    public static ChangePasswordHandler getHandler(RzrqChangePassword instance) {
        return instance.handler;
    }

    public static void showResultDialog(RzrqChangePassword instance, ErrorResponse response) {
        instance.showResultDialog(response);
    }

    public static void showTipDialog(RzrqChangePassword instance, String title, String result) {
        instance.showTipDialog(title, result);
    }

    /**
     * Always returns 0 and ignores nodeValue.
     */
    public int OnNotifyProcess(String nodeValue) {
        // Nothing to do now. keep the interface but not the behavior.
        return 0;
    }

}
