/*
 * Dialog body that makes the user choose between updating and leaving. After inflation both
 * buttons are wired to this view. parseRuntimeParam stores the string from a type-26 parameter
 * and, when it is non-empty, posts an updater that reads the string back through the static
 * getters. OK pauses the current upgrade task and registers a reset action. Cancel registers an
 * exit action. Both actions go through AppServiceFacade, and the lifecycle callbacks do nothing.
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

import unnamed.ExitAction;
import unnamed.ResetAction;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.UpdateForceFirstTextUpdater;
import unnamed.UpdateChecker;

/**
 * 强制升级对话框
 * 
 */
public class UpdateForceFirst extends LinearLayout implements View.OnClickListener, ComponentLifecycle {

    private TextView contentText;
    private Button   okButton;
    private Button   cancelButton;
    /**
     * Starts empty, so getMessage returns a non-null string until a parameter arrives.
     */
    private String message = "";
    /**
     * Created only by the two-argument constructor, the one LayoutInflater uses for XML layouts;
     * parseRuntimeParam posts through it.
     */
    private Handler handler;

    /**
     * @param context Context
     */
    public UpdateForceFirst(Context context) {
        super(context);
    }
    
    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    public UpdateForceFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public UpdateForceFirst(Context context, AttributeSet attrs, int defStyle) {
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
    public static String getMessage(UpdateForceFirst updateForceFirst) {
        // Static accessor that the posted updater uses to read the stored text.
        return updateForceFirst.message;
    }

    /**
     * @return the contentText
     */
    public static TextView getContentText(UpdateForceFirst updateForceFirst) {
        return updateForceFirst.contentText;
    }
    
    

    @Override
    public void parseRuntimeParam(ActionParam param) {
        // A null parameter or one whose type is not 26 is ignored.
        if (param != null && param.getType() == 26) {
            // The value is cast to String, so any other value type throws ClassCastException.
            this.message = (String)param.getValue();
            // A null or empty message is kept but not shown, because no updater is posted.
            if(this.message!=null&&!message.equals("")){
                handler.post(new UpdateForceFirstTextUpdater(UpdateForceFirst.this));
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
    public void onRemove() {
    }

    @Override
    public void onPageFinishInflate() {        
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:// 强制升级对话框的是按钮
            	UpdateChecker updateChecker = UpdateChecker.getInstance();
            	// getTask() is not null-checked, so a task must exist before OK is pressed. The
            	// task is paused before the reset action is registered.
            	updateChecker.getTask().pauseUpdate();
                ResetAction reset = new ResetAction(1);
                AppServiceFacade.registerCallback(reset);
                break;
            case R.id.btn_cancel:// 强制升级对话框的否按钮
            	// Cancel leaves the upgrade task alone and only registers the exit action.
            	ExitAction exit = new ExitAction(1);
                AppServiceFacade.registerCallback(exit);
                break;
        }
    }
}
