/*
 * Dialog body for an optional update. After inflation both buttons are wired to this view.
 * parseRuntimeParam keeps the string from a type-26 parameter and, when it is non-empty, posts an
 * updater that reads it back through the static getters. OK first checks that external storage is
 * mounted. If it is not, an alert is shown and the task is left alone. If it is, the update is
 * applied and an exit action is registered. Cancel registers an exit action only.
 */
package com.evtanix.android.update.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.BaseDecoder;
import unnamed.AppUtils;
import unnamed.ComponentLifecycle;
import unnamed.RequestHandler;
import unnamed.UpdateFriendlyTextUpdater;
import unnamed.UpdateChecker;

public class UpdateFriendly extends LinearLayout implements View.OnClickListener, ComponentLifecycle, RequestHandler {
    public static final int DIALOGID = 2052;
    
    private TextView contentText;
    private Button   okButton;
    private Button   cancelButton;
    /**
     * Starts empty, so getMessage returns a non-null string until a parameter arrives.
     */
    private String message = "";
    /**
     * Created only in the two-argument constructor, the one LayoutInflater calls;
     * parseRuntimeParam posts through it.
     */
    private Handler handler;

    
    /**
     * @param context Context
     */
    public UpdateFriendly(Context context) {
        super(context);
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    public UpdateFriendly(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public UpdateFriendly(Context context, AttributeSet attrs, int defStyle) {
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
    public static String getMessage(UpdateFriendly updateFriendly) {
        // Static accessor that the posted updater uses for the stored text.
        return updateFriendly.message;
    }
    
    private void showSdcardDialog() {
    	// Title and message come from string resources. The neutral button has a null listener, so
    	// pressing it only dismisses the alert.
    	AlertDialog alert = new AlertDialog.Builder(getContext()).setMessage(getContext().getResources()
    			.getString(R.string.needSdcard)).setTitle(getContext().getResources().getString(R.string.notice)).
    			setNeutralButton(R.string.label_ok_key, null).create();
    	// The alert opens over this dialog. The dialog stays as it is, so the user can mount
    	// storage and press OK again.
    	alert.show();
    }

    /**
     * @return the contentText
     */
    public static TextView getContentText(UpdateFriendly updateFriendly) {
        // Static accessor that gives the posted updater the TextView to fill.
        return updateFriendly.contentText;
    }
    
    

    @Override
	public void parseRuntimeParam(ActionParam param) {
        // A null parameter or any other type leaves the message and the display untouched.
        if(param != null &&	param.getType() == 26) {
            // The value is cast, so a value that is not a String throws ClassCastException here.
            this.message = (String)param.getValue();
            // A null or empty message is stored without posting, so the visible text does not
            // change.
            if(this.message!=null&&!message.equals("")){
                handler.post(new UpdateFriendlyTextUpdater(UpdateFriendly.this));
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
    public void request() {
    }

    @Override
    public void receive(BaseDecoder decoder) {        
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
            case R.id.btn_ok:
            	// The storage check comes before any call on the task, so no update is applied
            	// while storage is unmounted.
            	if(!AppUtils.isExternalStorageMounted()){
            		showSdcardDialog();
            	}else {
            		UpdateChecker updateChecker = UpdateChecker.getInstance();
            		// getTask() is used without a null check, so a task must exist here.
            		updateChecker.getTask().applyUpdate();
                	// An exit action follows the apply call; it is the same action that the cancel
                	// button registers.
                	ExitAction reset = new ExitAction(1);
                	AppServiceFacade.registerCallback(reset);
            	}
                break;
            
            case R.id.btn_cancel:// 非强制升级对话框的否按钮
            	ExitAction exit = new ExitAction(1);
                AppServiceFacade.registerCallback(exit);
                break;
        }
    }

}
