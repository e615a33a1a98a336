/*
 * Action that launches an activity chosen by an integer key; its code 7502 sends it to dispatch's
 * activity-start case, which calls createIntent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evtanix.plat.android.LoginAndRegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityAction extends Action {

	/**
	 * Key 0 opens LoginAndRegisterActivity; the int key is boxed to Integer, matching the boxed
	 * keys put here.
	 */
	private static Map activityMap = new HashMap();
	static {
		activityMap.put(0, LoginAndRegisterActivity.class);
	}
	private int activityKey;
	private String extra;
	private boolean newTask;

	public ActivityAction(int type, int key, boolean newTask) {
		super(type);
		this.activityKey = key;
		this.newTask = newTask;
	}

	@Override
	public int getType() {
		return 7502;
	}

	/**
	 * Returns null when the key is unmapped or no host activity exists; a non-null extra is
	 * attached under "param".
	 */
	public Intent createIntent() {
		Intent intent = null;
		Class target = (Class) activityMap.get(activityKey);
		if (target != null) {
			Activity host = null;
			if (AppServiceFacade.getHost() != null) {
				host = AppServiceFacade.getHost().getActivity();
			}
			if (host != null) {
				intent = new Intent(host, target);
				if (extra != null) {
					intent.putExtra("param", extra);
				}
			}
		}
		return intent;
	}
}
