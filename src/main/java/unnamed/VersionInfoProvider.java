/*
 * PushPacket whose default type and name are the installed app's version code and version name,
 * read through the host activity's PackageManager. With no host, or when the package lookup fails,
 * the defaults stay at 0 and an empty string.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class VersionInfoProvider extends PushPacket {
	
	@Override
	protected int getDefaultType() {
		int version = 0;
		AbstractUiManager host = AppServiceFacade.getHost();
		if (host != null) {
			Activity activity = host.getActivity();
			// The host must return a non-null activity here; the flags value 0 asks for no extra
			// package details.
			PackageManager packageMgr = activity.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageMgr.getPackageInfo(activity.getPackageName(), 0);
				version = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
			}

		}

		return version;
	}

	
	@Override
	protected String getDefaultName() {
		String name = "";
		AbstractUiManager host = AppServiceFacade.getHost();
		if (host != null) {
			Activity activity = host.getActivity();
			PackageManager packageMgr = activity.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageMgr.getPackageInfo(activity.getPackageName(), 0);
				name = packageInfo.versionName;
			} catch (NameNotFoundException e) {
			}
		}
		return name;
	}
}
