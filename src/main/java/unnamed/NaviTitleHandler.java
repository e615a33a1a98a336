/*
 * Handler that, on message code 1, sets the navigation title to the TITLES entry at the
 * navigator's current title index; it ignores other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqQueryPageNavi;

public class NaviTitleHandler extends Handler {

	final RzrqQueryPageNavi navi;

	public NaviTitleHandler(RzrqQueryPageNavi navi) {
		this.navi = navi;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			RzrqQueryPageNavi.getTitleView(this.navi).setText(RzrqQueryPageNavi.TITLES[RzrqQueryPageNavi
					.getTitleIndex(this.navi)]);
			break;
		}
	}
}
