/*
 * Dialog body for an update prompt whose text arrives at runtime. After inflation both buttons are
 * wired to this view. parseRuntimeParam stores the string carried by a type-26 parameter and, when
 * it is non-empty, posts an updater through the Handler; the updater reads the string back through
 * the static getters. OK asks the current upgrade task to apply the update. Cancel calls onShow on
 * the frame held by AppHolder. The lifecycle and request callbacks do nothing.
 */
package com.evtanix.android.update.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AppHolder;
import unnamed.ActionParam;
import unnamed.BaseDecoder;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.UpdateForceTextUpdater;
import unnamed.UpdateChecker;

public class UpdateForce extends LinearLayout implements View.OnClickListener, ComponentLifecycle, RequestHandler {
    public static final int DIALOGID = 2050;
    
    private TextView contentText;
    private Button   okButton;
    private Button   cancelButton;
    /**
     * Starts empty, so getMessage returns a non-null string until a parameter arrives.
     */
    private String message = "";
    /**
     * Set only in the two-argument constructor, which is the one LayoutInflater calls when it
     * builds the view from XML.
     */
    private Handler handler;

    /**
     * @param context Context
     */
    public UpdateForce(Context context) {
        super(context);
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    public UpdateForce(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public UpdateForce(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    

    /**
     * 页面文件装载后执行
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentText = (TextView) findViewById(R.id.content);
        
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    

    /**
     * @return the message
     */
    public static String getMessage(UpdateForce updateForce) {
        // Static accessor that the posted updater uses to fetch the stored text.
        return updateForce.message;
    }

    /**
     * @return the contentText
     */
    public static TextView getContentText(UpdateForce updateForce) {
        return updateForce.contentText;
    }
    
    

    @Override
    public void parseRuntimeParam(ActionParam param) {
        // A null parameter or any other type leaves both the message and the display as they are.
        if (param != null && param.getType() == 26) {
            // The value is cast, so a value that is not a String throws ClassCastException here.
            this.message = (String)param.getValue();
            // A null or empty value is still stored, but nothing is posted, so the text on screen
            // stays unchanged.
            if(this.message!=null&&!message.equals("")){
                handler.post(new UpdateForceTextUpdater(UpdateForce.this));
            }
        }
    }

    /**
     * Ignores its argument and returns 0 every time.
     */
    public int OnNotifyProcess(String value) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void receive(BaseDecoder decoder) {

    }

    @Override
    public void request() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:// 是按钮
                UpdateChecker updateChecker = UpdateChecker.getInstance();
                // getTask() is used without a null check, so a task must exist when OK is pressed.
                updateChecker.getTask().applyUpdate();
                break;
            case R.id.btn_cancel:// 否按钮
                // Cancel registers no exit or reset action; it only calls onShow on the frame.
                AppHolder.getFrame().onShow();
                break;
            default:
                break;
        }
    }
}
