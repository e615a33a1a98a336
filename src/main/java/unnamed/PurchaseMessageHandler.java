/*
 * Dispatches the host's messages by what. Value 3 passes a GridDataPacket to onTableResult, and 4
 * passes a FieldResponse to onQueryResult. Value 6 shows the login-first toast, and 7 blanks the
 * form. A payload of the wrong type is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjsg;

public class PurchaseMessageHandler extends Handler {
	final KFSJJjjsg host;

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created it.
	 */
	public PurchaseMessageHandler(KFSJJjjsg outer) {
		this.host = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			if (msg.obj instanceof GridDataPacket) {
				KFSJJjjsg.onTableResult(this.host, (GridDataPacket) msg.obj);
			}
			break;
		case 4:
			if (msg.obj instanceof FieldResponse) {
				KFSJJjjsg.onQueryResult(this.host, (FieldResponse) msg.obj);
			}
			break;
		case 5:
			if (msg.obj instanceof ErrorResponse) {
			}
			break;
		case 6:
			StyledToast.makeText(this.host.getContext(),
				this.host.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
			break;
		case 7:
			// Clears both input boxes, then the six info views, leaving the form empty for the
			// next entry.
			KFSJJjjsg.getFundCodeEdit(this.host).setText("");
			KFSJJjjsg.getSubscribeAmountEdit(this.host).setText("");

			KFSJJjjsg.getMinBuyPriceView(this.host).setText("");
			KFSJJjjsg.getFundValueView(this.host).setText("");
			KFSJJjjsg.getFundTypeView(this.host).setText("");
			KFSJJjjsg.getAvailableBalanceView(this.host).setText("");
			KFSJJjjsg.getFundStateView(this.host).setText("");
			KFSJJjjsg.getProductNameView(this.host).setText("");
		}
	}
}
