/*
 * Runnable form of showing dialog 2, so the call can be passed around and run later. Any exception
 * is printed with its stack trace before the activity is finished.
 */
package unnamed;

import com.evtanix.weituo.android.AndroidLogoActivity;

/**
 * 显示编号为2的对话框，失败时结束界面
 */
public class ShowDialogTask2 implements Runnable {
    final AndroidLogoActivity activity;
    public ShowDialogTask2(AndroidLogoActivity logoActivity) {
        this.activity = logoActivity;
    }
    @Override
    public void run() {
        try {
            activity.showDialog(2);
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }
}
