/*
 * Runs the login and register flow as a stack of views inside one activity, and the top of
 * viewStack is the content view. Static accessors expose the stack and inflater to other code. The
 * constructor creates a LoginMessageHandler, and onCreate asks it for the login page layout
 * instead of inflating anything itself. Back pops one view when double_authentication is 0.
 * Removed views that implement ComponentLifecycle get onBackground then onRemove. Emptying the
 * stack leads to closeAll, which finishes with result 2. App info is made silent between onCreate
 * and onStop.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.VelraVio.weituo.android.R;

import java.util.Stack;

import unnamed.FunctionProperties;
import unnamed.PushManager;
import unnamed.PushPacket;
import unnamed.ExceptionReporter;
import unnamed.AppServiceFacade;
import unnamed.ConfigManager;
import unnamed.LoginMessageHandler;
import unnamed.ActivityTransitionHelper;
import unnamed.Logger;
import unnamed.ComponentLifecycle;
import unnamed.StyledToast;

public class LoginAndRegisterActivity extends Activity {
    /**
     * Read from the "sp" entry of ConfigManager during onCreate.
     */
    private String spName;
     /**
      * Created in onCreate and set to null by closeAll; popView, closeAll and popToRoot each check
      * for null first.
      */
     private Stack viewStack;
    private LayoutInflater layoutInflater;    
    /**
     * Taken from the "animation" intent extra, default true; decides whether closeAll plays the
     * slide-out transition.
     */
    private boolean animateOnExit = true;
    public Handler handler;

	/**
	 * False after onStart and true after onStop.
	 */
	private boolean inBackground = false;



    public static LayoutInflater getInflater(LoginAndRegisterActivity activity) {
        return activity.layoutInflater;
    }

    public static Stack getViewStack(LoginAndRegisterActivity activity) {
        return activity.viewStack;
    }

    /**
     * Does nothing when the stack is null or double_authentication is non-zero; missing config
     * counts as 0. With stack [login, register] it removes register and shows login; with [login]
     * the stack empties and closeAll runs.
     */
    public void popView() {
        if (this.viewStack == null)
            return;

        int type = AppServiceFacade.getConfig() == null ? 0 : AppServiceFacade.getConfig()
                .getInt("double_authentication", 0);
        if (type == 0) {
            try {
                View view = (View) this.viewStack.pop();
                if (view instanceof ComponentLifecycle) {
                    ((ComponentLifecycle) view).onBackground();
                    ((ComponentLifecycle) view).onRemove();
                }

                if (this.viewStack.size() > 0) {
                    setContentView((View) this.viewStack.peek());
                } else {
                    // Close application activity
                    closeAll();
                }
            } catch (NullPointerException e) {
                // Only NullPointerException is caught, and it is rethrown with the config, type
                // and stack in its message.
                String info = "LoginAndRegisterActivity back functionManager="
                        + AppServiceFacade.getConfig() + ", type=" + type + ", viewStack=" + viewStack;
                throw new NullPointerException(info);
            }
        }
    }

    public LoginAndRegisterActivity() {
        // Created in the constructor so the handler exists before onCreate posts the first page
        // request.
        handler = new LoginMessageHandler(this);
    }

    public void sendMessageArg(int what, int arg) {
        this.sendMessage(what, null, arg);
    }

    /**
     * The first parameter goes to arg1 and the third to Message.what, so
     * sendMessageArg(R.layout.page_login_new, 0) posts what 0 with arg1 holding the layout id.
     */
    public void sendMessage(int what, Object data, int arg) {
        Message msg = this.handler.obtainMessage();
        msg.obj = data;
        msg.arg1 = what;
        msg.what = arg;
        this.handler.sendMessage(msg);
    }

    public void closeAll() {
        if (viewStack != null) {
            // Pops size times from the top down, giving each lifecycle view onBackground then
            // onRemove.
            for (int i = viewStack.size(); i > 0; i--) {
                View view = (View) viewStack.pop();
                if (view instanceof ComponentLifecycle) {
                    ((ComponentLifecycle) view).onBackground();
                    ((ComponentLifecycle) view).onRemove();
                }
            }
        }

        // With the stack null, later popView and popToRoot calls return immediately.
        this.viewStack = null;
        if (CommunicationService.getInstance() != null) {
            // CommunicationService is pointed at the host's activity when one exists.
            Activity activity = AppServiceFacade.getHost() == null ? null : AppServiceFacade
                    .getHost().getActivity();
            if (activity != null)
                CommunicationService.getInstance().setActivity(activity);
        } 
        // The result is set before finish so the caller receives code 2.
        setResult(2);
        finish();
        // The transition is overridden right after finish: no enter animation and a slide-down
        // exit.
        if (animateOnExit && Build.VERSION.SDK_INT >= 5) {
            int anima1 = 0;
            int anima2 = R.anim.slide_out_down;
            new ActivityTransitionHelper(this).overrideActivityTransition(this, anima1, anima2);
        }
    }

    /**
     * Pops every view except the bottom one and shows it; a stack of three loses two. A null or
     * empty stack is left alone.
     */
    public void popToRoot() {
        if (viewStack == null || viewStack.size() == 0)
            return;

        int stackSize = viewStack.size();
        for (int i = stackSize; i > 1; i--) {
            View view = (View) viewStack.pop();
            if (view instanceof ComponentLifecycle) {
                ((ComponentLifecycle) view).onBackground();
                ((ComponentLifecycle) view).onRemove();
            }
        }

        if (viewStack.size() == 1) {
            setContentView((View) viewStack.peek());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode,resultCode,data);
    	// Any result from a launched activity sends the flow back to its first view.
    	popToRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
        	// Below API 14 the title bar is removed by a window feature, which must be requested
        	// before content is set.
        	if(Build.VERSION.SDK_INT<14){
        		requestWindowFeature(Window.FEATURE_NO_TITLE);
        	}
            this.viewStack = new Stack();
            this.layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
			if (CommunicationService.getInstance() != null)
			{
				CommunicationService.getInstance()
						.setActivity(this);
			}
            PushPacket ask = AppServiceFacade.getAppInfo();
            // Silenced while login is open; onStop turns this back off.
            if (ask != null)
                ask.setSilent(true);
            
            Intent intent = getIntent();
            this.animateOnExit = intent.getBooleanExtra("animation", true);
    		String errorMsg = intent.getStringExtra("relogin_notice");
    		// A non-empty relogin_notice extra is shown as a toast as soon as the screen opens.
    		if (errorMsg != null && errorMsg.length() > 0)
    		{
    			StyledToast.makeText(this, errorMsg, 2000, 3).show();
    		}
    		ConfigManager config = new ConfigManager(getApplication());            
            spName = config.getConfigValue("sp");
            FunctionProperties configZone = AppServiceFacade.getConfig();
            if (configZone != null)
                configZone.getInt("double_authentication", 0);

            // The first page is produced through the handler rather than by setContentView here.
            this.sendMessageArg(R.layout.page_login_new, 0);
            ExceptionReporter.hasPendingReports(this.getBaseContext());
        } catch (NullPointerException e) {
            String ClsName = "LoginAndRegisterActivity"; 
            Logger.logError(ClsName, e.getMessage());
        }
    }
    
	
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		boolean result = false;
		// Back is consumed even when popView does nothing because double_authentication is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	Logger.logInfo("test_keyback", "LoginAndRegisterActivity  KeyEvent.KEYCODE_BACK");
				popView();
	            result = true;

		}
		if(!result) result = super.onKeyUp(keyCode, event);
    	return result;    	
    }

    

    @Override
    protected void onPause() {
        super.onPause();

        if (PushManager.getInstance() != null)
            PushManager.getInstance().clearContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PushManager.getInstance() != null)
            PushManager.getInstance().setContext(this);       
    }
    
	@Override
	protected void onStart() {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        	service.updateClient("LoginAndRegisterActivity", 1);
        // Here the application context is cast to HexinApplication.
        HexinApplication app = (HexinApplication) this.getApplicationContext();
        app.checkWeituoQuit();
		super.onStart();
		inBackground = false;
	}

	@Override
	protected void onStop() {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        	service.updateClient("LoginAndRegisterActivity", 2);
		super.onStop();
		
		  // Lifts the silence set in onCreate.
		  PushPacket ask = AppServiceFacade.getAppInfo();
	        if (ask != null)
	            ask.setSilent(false);

		inBackground = true;
	}
	
	@Override
	protected void onUserLeaveHint() {
		HexinApplication app = (HexinApplication) this.getApplicationContext();
		app.startQuitTimer();
		super.onUserLeaveHint();
	}
}
