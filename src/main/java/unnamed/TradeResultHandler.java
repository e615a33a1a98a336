/*
 * Dispatches results for the fund transfer screen by message code. Code 1 applies a grid of funds,
 * 3 shows a login-required toast, 4 resets the whole form and 5 applies a field response. Payloads
 * of the wrong type are skipped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjzh;

public class TradeResultHandler extends Handler {
	final KFSJJjjzh owner;
	
	public TradeResultHandler(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// A payload of another type is ignored.
			if (message.obj instanceof GridDataPacket) {
				KFSJJjjzh.applyZhuanChuFunds(owner, (GridDataPacket) message.obj);
			}
			break;
		case 2:
			if (message.obj instanceof ErrorResponse)
				;
			break;
		case 3:
			StyledToast.makeText(owner.getContext(),
					owner.getContext().getResources()
							.getString(R.string.login_first), 4000, 1).show();
			
			break;
		// Clears every input, label and fund selection and resets the three indexes to 0, so the
		// next dialogs open on the first row.
		case 4:
			KFSJJjjzh.getOutCodeEdit(owner).setText("");
			KFSJJjjzh.getInCodeEdit(owner).setText("");
			KFSJJjjzh.getAmountEdit(owner).setText("");

			KFSJJjjzh.getOutValueText(owner).setText("");
			KFSJJjjzh.getInValueText(owner).setText("");
			KFSJJjjzh.getAvailableValueText(owner).setText("");

			KFSJJjjzh.getLargeRedeemCheckBox(owner).setChecked(false);

			KFSJJjjzh.getOutFundButton(owner).setText("基金名称");
			KFSJJjjzh.getInFundButton(owner).setText("基金名称");
			KFSJJjjzh.getFeeModeButton(owner).setText("");

			KFSJJjjzh.setSelectedFundIndex(owner, 0);
			KFSJJjjzh.setSelectedFundoIndex(owner, 0);
			KFSJJjjzh.setSelectedIndex(owner, 0);

			KFSJJjjzh.setSelectedOutFund(owner, null);
			KFSJJjjzh.setSelectedInFund(owner, null);

			// With no in-fund list, FundCodeWatcher skips lookups until a new list arrives; the
			// out-fund list is left as it is.
			KFSJJjjzh.setInFundList(owner, null);
			break;
		case 5:
			// Only a FieldResponse payload is applied; anything else is dropped.
			if (message.obj instanceof FieldResponse) {
				KFSJJjjzh.applyConfirmResponse(owner, (FieldResponse)message.obj);
			}
			break;
		default:
			break;
		}
	}
}
