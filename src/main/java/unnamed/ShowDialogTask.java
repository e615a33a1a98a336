/*
 * Runnable that asks the activity to show dialog 3; if that throws, it prints the stack trace and
 * finishes the activity.
 */
package unnamed;

import com.evtanix.weituo.android.AndroidLogoActivity;

/**
 * 显示对话框，失败时关闭界面.
 */
public class ShowDialogTask implements Runnable {
	final AndroidLogoActivity activity;

	public ShowDialogTask(AndroidLogoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.showDialog(3);
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
	}
}
