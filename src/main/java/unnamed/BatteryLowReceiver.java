/*
 * Listens for the system's low-battery broadcast, reads a flag from the app's private
 * "electric_setting.dat" preferences, logs it, and stops the app service through AppServiceFacade
 * when the flag is on; any other broadcast action does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BatteryLowReceiver extends BroadcastReceiver {

	private static String autoKey = "isautomatic";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"electric_setting.dat", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				// A missing key reads as true, so stopping the service is the default until false
				// is stored.
				boolean isAutomaticDisconnect = sharedPreferences.getBoolean(
						autoKey, true);
				if (isAutomaticDisconnect) {
					Logger.logDebug("dianliang", "true");

				} else {
					Logger.logDebug("dianliang", "false");
				}
				if (isAutomaticDisconnect) {
					Logger.logDebug("dianliang", "jinrusdidianliangkongzhi");
					AppServiceFacade.stopService();
					
				}
			}

		}
	}

}
