/*
 * Dialog button handler that ends the activity by calling finish, whichever button was pressed; it
 * does not dismiss the dialog first.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

/**
 * 关闭当前界面.
 */
public class ExitOnClickListener implements DialogInterface.OnClickListener {
	final AndroidLogoActivity activity;

	public ExitOnClickListener(AndroidLogoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int paramInt) {
		activity.finish();
	}
}
