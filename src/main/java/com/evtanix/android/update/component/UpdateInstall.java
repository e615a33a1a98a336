/*
 * Dialog body that offers to install an update or cancel. After inflation the update and cancel
 * buttons are wired to this view. Update pauses the current upgrade task and then registers a
 * reset action through AppServiceFacade. Cancel registers an exit action and leaves the task
 * alone.
 */
package com.evtanix.android.update.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ExitAction;
import unnamed.ResetAction;
import unnamed.AppServiceFacade;
import unnamed.UpdateChecker;

public class UpdateInstall extends LinearLayout implements View.OnClickListener {

    public static final int DIALOGID = 2057;

    private Button updateButton;
    private Button cancelButton;

    public UpdateInstall(Context context) {
        super(context);
    }

    public UpdateInstall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateInstall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * 页面文件装载后执行
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated layout; otherwise findViewById returns null and the
        // listener calls below throw NullPointerException.
        updateButton = (Button) findViewById(R.id.btn_update);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel leaves the upgrade task as it is and only registers the exit action.
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
            case R.id.btn_update:
                UpdateChecker updateChecker = UpdateChecker.getInstance();
                // getTask() is not null-checked, so a task must exist. The task is paused before
                // the reset action is registered.
                updateChecker.getTask().pauseUpdate();
                AppServiceFacade.registerCallback(new ResetAction(1));
                break;
        }
    }

}
