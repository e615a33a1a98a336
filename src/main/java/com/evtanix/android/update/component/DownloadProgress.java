/*
 * Shows how far an update download has got and lets the user stop it. After inflation the view
 * finds its notice text and cancel button and sets itself as listener on the current upgrade task
 * from UpdateChecker, so download callbacks come here. Each progress callback builds a percentage
 * text and posts it through a Handler. A finished download or a cancel press detaches the listener
 * and then registers a reset or an exit action with AppServiceFacade.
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

import unnamed.DownloadCallback;
import unnamed.DownloadProgressUpdater;
import unnamed.DownloadTaskManager;
import unnamed.ExitAction;
import unnamed.ResetAction;
import unnamed.AppServiceFacade;
import unnamed.UpdateChecker;
import unnamed.UpgradeManager;

public class DownloadProgress extends LinearLayout implements DownloadCallback,
        View.OnClickListener {

    public static final int DIALOGID = 2053;

    /**
     * Created in each constructor and bound to the thread that builds the view, so posted updaters
     * run on that thread.
     */
    private Handler handler;
    private TextView noticeText;
    private Button cancelButton;

    public DownloadProgress(Context context) {
        super(context);
        handler = new Handler();
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        handler = new Handler();
    }

    /**
     * 页面文件装载后执行
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noticeText = (TextView) findViewById(R.id.download_progress_notice);

        cancelButton = (Button) findViewById(R.id.btn_download_no);
        cancelButton.setOnClickListener(this);

        // The listener is only set when a task exists; with no task, no progress or finish
        // callbacks are routed to this view.
        UpdateChecker updateChecker = UpdateChecker.getInstance();
        UpgradeManager upgradeManager = updateChecker.getTask();
        if (upgradeManager != null) {
            upgradeManager.setListener(this);
        }
    }

    /**
     * @return the noticeText
     */
    public static TextView getNoticeText(DownloadProgress progress) {
        // Static accessor that lets code outside the class, such as the posted updater, reach the
        // notice text.
        return progress.noticeText;
    }

    @Override
    public void onDownloadProgress(String taskId, long bytesReceived, long total) {
        // The cast to double keeps the fraction. For example, 512 of 2048 bytes gives 0.25 * 100 =
        // 25. A zero total gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE
        // or 0.
        int percent = (int) ((double) bytesReceived / total * 100.0);
        String text = "\u5df2\u4e0b\u8f7d" + percent + "%\uff0c\u8bf7\u7a0d\u540e...";
        // The text is not set here directly. It is wrapped in a runnable and posted, so the
        // TextView is changed on the handler's thread.
        handler.post(new DownloadProgressUpdater(DownloadProgress.this, text));
    }

    @Override
    public void onDownloadfinish(String taskId, String target) {
        UpdateChecker updateChecker = UpdateChecker.getInstance();
        UpgradeManager upgradeManager = updateChecker.getTask();
        // The listener is cleared before pausing, so this view stops being the task's callback
        // target.
        if (upgradeManager != null) {
            upgradeManager.setListener(null);
            // Pauses the current task, if any.
            upgradeManager.pauseUpdate();
        }
        ResetAction reset = new ResetAction(1);
        AppServiceFacade.registerCallback(reset);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download_no:// 否按钮
                // Downloads are stopped through the task manager first. Then the upgrade task is
                // cancelled and detached, and last an exit action is registered.
                DownloadTaskManager.getInstance().stopAll();// 停止下载
                UpdateChecker updateChecker = UpdateChecker.getInstance();
                UpgradeManager upgradeManager = updateChecker.getTask();
                if (upgradeManager != null) {
                    upgradeManager.cancelUpdate();
                    upgradeManager.setListener(null);
                }
                AppServiceFacade.registerCallback(new ExitAction(1));
                break;
        }
    }

}
