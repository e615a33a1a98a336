/*
 * When run, shows the login-first toast in the asset query's context, with the same arguments as
 * case 1 of AssetDebtQueryHandler.
 */
package unnamed;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqAssetDebtQuery;

public class AssetLoginFirstToastTask implements Runnable {
	final RzrqAssetDebtQuery query;

	public AssetLoginFirstToastTask(RzrqAssetDebtQuery assetQuery) {
		query = assetQuery;
	}

	public void run() {
		StyledToast.makeText(query.getContext(),
				query.getContext().getResources().getString(R.string.login_first), 4000, 1)
				.show();
	}
}
