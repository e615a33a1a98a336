/*
 * Background thread that requests the user's head image description over HTTP and hands the
 * response to UserInfo.loadHeadImage.
 */
package unnamed;

import com.VelraVio.weituo.android.R;

class HeadPortraitFetcher extends Thread {

	final UserInfo userInfo;

	HeadPortraitFetcher(UserInfo info) {
		super();
		this.userInfo = info;
	}

	@Override
	public void run() {
		StringBuffer sb = new StringBuffer();
		String url = AppUtils.buildUrl(userInfo.context.getResources()
				.getString(R.string.head_potrait_url), null);
		sb.append(url);
		ConfigManager cm = new ConfigManager(userInfo.context);
		// Adds the user name and mobile key to the request.
		cm.appendUserParams(sb, userInfo.userName, userInfo.mobileKey);
		String httpResult = AppUtils.httpGetString(sb.toString());
		// Runs on this thread, so the head listener is called off the main thread for users
		// without the mt_ prefix.
		userInfo.loadHeadImage(httpResult, userInfo.userName);
	}
	
}
