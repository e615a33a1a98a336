/*
 * Holds only the splash activity and reads connectivity through it; checkUpdate reports on every
 * call, while onConfirmed works on whatever activity it is handed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.evtanix.weituo.android.AndroidLogoActivity;

/**
 * The splash screen's update step. It checks that a network is there: with one, startup goes on
 * (callback.onShow()); without one, the activity is asked for its network-unavailable dialog
 * (callback.onShow(step)). The dialog's confirm button comes back through onConfirmed, which opens
 * the system's network settings. The version check itself runs later in UpdateTask, once the
 * communication service is bound.
 */
public class UpdateManager {
	public static final int STEP_NO_NETWORK = 1;

	private final AndroidLogoActivity activity;

	public UpdateManager(AndroidLogoActivity activity) {
		this.activity = activity;
	}

	public void checkUpdate(LogoCallback callback) {
		// With no callback nobody can be told, so the network is not checked at all.
		if (callback == null) {
			return;
		}
		if (isNetworkAvailable()) {
			callback.onShow();
		} else {
			callback.onShow(STEP_NO_NETWORK);
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that reports itself unavailable, both count as offline and
		// lead to STEP_NO_NETWORK.
		return info != null && info.isAvailable();
	}

	public void onConfirmed(Activity owner) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Lets the settings screen start as its own task rather than on top of the owner's.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.startActivity(intent);
	}
}
