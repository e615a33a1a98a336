/*
 * Turns asset and debt query messages into UI work on the handler's thread. What 1 shows the
 * login-first toast, what 2 passes msg.obj to showAssetData, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqAssetDebtQuery;

public class AssetDebtQueryHandler extends Handler {
	final RzrqAssetDebtQuery query;

	private AssetDebtQueryHandler(RzrqAssetDebtQuery assetQuery) {
		query = assetQuery;
	}

	/**
	 * The task argument is never read; this constructor only delegates to the private one.
	 */
	public AssetDebtQueryHandler(RzrqAssetDebtQuery assetQuery, AssetLoginFirstToastTask task) {
		this(assetQuery);
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			StyledToast.makeText(query.getContext(),
					query.getContext().getResources().getString(R.string.login_first), 4000, 1)
					.show();
			break;
		case 2:
			// msg.obj must be a GridDataPacket here, or the cast throws.
			RzrqAssetDebtQuery.showAssetData(query, (GridDataPacket) msg.obj);
			break;
		}
	}
}
