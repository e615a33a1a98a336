package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;

/**
 * 信用交易修改密码页面titleBar
 */
public class RzrqChangePasswordPageNavi extends LinearLayout implements
        View.OnClickListener, ComponentLifecycle {

    /**
     * Unlike the attribute constructor, this one never calls initViews itself; backButton is set
     * only through onFinishInflate.
     */
    public RzrqChangePasswordPageNavi(Context context) {
        super(context);
    }

    public RzrqChangePasswordPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Button backButton = null;
    
    @Override
    public void parseRuntimeParam(ActionParam value) {
        // Nothing to do now. keep the interface but not the behavior.
    }

    /**
     * backButton only exists after inflation, so the listener is wired here and not in the
     * constructors.
     */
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
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onForeground() {
        // Nothing to do now. keep the interface but not the behavior.
    }

    @Override
    public void onBackground() {
        // Nothing to do now. keep the interface but not the behavior.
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
        backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; exit action 1 is registered and all other clicks are
        // ignored.
        if (v == backButton) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    public int OnNotifyProcess(String nodeValue) {
        // Nothing to do now. keep the interface but not the behavior.
        return 0;
    }
    
}
