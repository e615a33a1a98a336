/*
 * Dialog button handler for agreeing to the disclaimer: whatever button was pressed, it dismisses
 * the dialog, passes the key has_agree_disclaimer with true to setDisclaimerFlag, then calls
 * advanceStartup on the same activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.weituo.android.AndroidLogoActivity;

/**
 * 同意免责声明.
 */
public class AgreeDisclaimerListener implements DialogInterface.OnClickListener {
	final AndroidLogoActivity activity;

	public AgreeDisclaimerListener(AndroidLogoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int paramInt) {
		dialogInterface.dismiss();
		AndroidLogoActivity.setDisclaimerFlag(activity, "has_agree_disclaimer", true);
		AndroidLogoActivity.advanceStartup(activity);
	}
}
