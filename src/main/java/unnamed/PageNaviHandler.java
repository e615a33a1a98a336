/*
 * On message 1, sets the navigation title view to the TITLES entry at the current title index,
 * which must lie within TITLES. Any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqDbpPageNavi;

public class PageNaviHandler extends Handler {
	final RzrqDbpPageNavi navi;

	public PageNaviHandler(RzrqDbpPageNavi pageNavi) {
		navi = pageNavi;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			RzrqDbpPageNavi.getTitleView(navi).setText(RzrqDbpPageNavi.TITLES[RzrqDbpPageNavi.getTitleIndex(navi)]);
			break;
		}
	}
}
