/*
 * Handles results for the history query screen. Code 3 loads a grid data packet into the owner,
 * code 4 shows a styled login-required toast, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJlscj;

public class QueryResultHandler extends Handler {
	final KFSJJlscj owner;
	
	public QueryResultHandler(KFSJJlscj historyView) {
		owner = historyView;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// An object of another type under code 3 is dropped without any message.
			if ((message.obj instanceof GridDataPacket)) {
				KFSJJlscj.loadHistoryData(owner,
						(GridDataPacket) message.obj);
			}
			break;
		case 4:
			StyledToast.makeText(owner.getContext(),
					owner.getContext().getResources()
							.getString(R.string.login_first), 4000, 1)
					.show();
			break;
		default:
			break;
		}
	}
}
