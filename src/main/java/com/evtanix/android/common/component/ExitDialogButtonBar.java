/*
 * Layout bar for an exit confirmation dialog that, once inflation finishes, finds its OK and
 * cancel buttons by resource id, listens to them itself, and turns clicks into actions registered
 * through AppServiceFacade. OK puts the communication service into state 4 when one exists, then
 * registers an exit action and a reset action. Cancel registers only the exit action. The
 * ComponentLifecycle methods have no behaviour here.
 */
package com.evtanix.android.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.CommunicationService;

import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;
import unnamed.ExitAction;
import unnamed.ResetAction;

/**
 * 退出对话框按钮bar。根据资源表布局查找确定和取消按钮
 */
public class ExitDialogButtonBar extends LinearLayout implements View.OnClickListener,
        ComponentLifecycle
{
    public int OnNotifyProcess(String sMessage)
    {
        return 0;
    }

    public void lock()
    {
    }

    public void onActivity()
    {
    }

    public void onBackground()
    {
    }

    public void onClick(View v)
    {
        int vid = v.getId();
        if (vid == R.id.btn_ok)
        {
            // getInstance may return null, in which case only the state change is skipped and both
            // callbacks are still registered.
            CommunicationService communicationService = CommunicationService.getInstance();
            if (communicationService != null)
            {
                communicationService.setState(4);
            }
            AppServiceFacade.registerCallback(new ExitAction(1));
            AppServiceFacade.registerCallback(new ResetAction(1));
        }
        else if (vid == R.id.btn_cancel)
        {
            AppServiceFacade.registerCallback(new ExitAction(1));
        }
    }

    public void onForeground()
    {
    }

    public void onPageFinishInflate()
    {

    }

    public void onRemove()
    {
    }

    public void parseRuntimeParam(ActionParam param)
    {
    }

    public void unlock()
    {
    }

    public ExitDialogButtonBar(Context context)
    {
        super(context);
    }

    public ExitDialogButtonBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding has to wait until inflation finishes because the buttons are children from the
        // XML layout, so findViewById cannot see them earlier. A layout missing btn_ok or
        // btn_cancel gives null here, and setOnClickListener then throws.
        bindButtons();
    }

    private void bindButtons()
    {
        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }
}
