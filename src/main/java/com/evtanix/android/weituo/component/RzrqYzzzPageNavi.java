/*
 * Navigation bar whose only action is the back button. After inflation it binds backBtn, and a
 * click registers ExitAction(1) with AppServiceFacade; all the lifecycle callbacks are empty.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;

public class RzrqYzzzPageNavi extends LinearLayout implements
        View.OnClickListener, ComponentLifecycle {
    private Button backButton;

    public RzrqYzzzPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqYzzzPageNavi(Context context) {
        super(context);
    }

    /**
     * It needs the inflated children, so it runs from onFinishInflate after super; until then
     * backButton is null.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
    }

    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View v) {
        // The id check means that only a backBtn click leads to the exit action.
        if (v.getId() == R.id.backBtn) {
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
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
    public void parseRuntimeParam(ActionParam paramPageData) {
    }

    @Override
    public void unlock() {
    }
}
