/*
 * Dialog body for a forced install with two buttons that both end by registering a reset action
 * through AppServiceFacade. The update button pauses the current upgrade task first; the cancel
 * button does not. Neither path registers an exit action, so this dialog gives no way to leave.
 */
package com.evtanix.android.update.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ResetAction;
import unnamed.AppServiceFacade;
import unnamed.UpdateChecker;

public class UpdateInstallForce extends LinearLayout implements View.OnClickListener {

	public static final int DIALOGID = 2814;
	
	private Button updateButton;
	private Button cancelButton;

	/**
	 * @param context Context
	 */
	public UpdateInstallForce(Context context) {
		super(context);
	}

	/**
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public UpdateInstallForce(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyle int
	 */
	public UpdateInstallForce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * 页面文件装载后执行
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids must be in the inflated layout; a missing one makes the listener call below
		// throw NullPointerException.
		updateButton = (Button) findViewById(R.id.btn_update);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		updateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			UpdateChecker updateChecker = UpdateChecker.getInstance();
            // getTask() must be non-null here. Pausing comes before the reset action is
            // registered.
            updateChecker.getTask().pauseUpdate();
			AppServiceFacade.registerCallback(new ResetAction(1));
			break;
		case R.id.btn_cancel:
			// Cancel registers the same reset action as update but skips the pause, so the task is
			// left in whatever state it was in.
			AppServiceFacade.registerCallback(new ResetAction(1));
			break;
		}
	}

}
