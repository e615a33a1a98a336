package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjzh;

/**
 * Routes fund-transfer results by message.what; 4 resets the whole form.
 */
public class TradeResultHandler extends Handler {
	final KFSJJjjzh owner;
	
	public TradeResultHandler(KFSJJjjzh fundView) {
		owner = fundView;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (message.obj instanceof GridDataPacket) {
				KFSJJjjzh.applyZhuanChuFunds(owner, (GridDataPacket) message.obj);
			}
			break;
		case 2:
			// Error responses are accepted but nothing is done with them.
			if (message.obj instanceof ErrorResponse)
				;
			break;
		case 3:
			StyledToast.makeText(owner.getContext(),
					owner.getContext().getResources()
							.getString(R.string.login_first), 4000, 1).show();
			
			break;
		case 4:
			KFSJJjjzh.getZhuanChuCodeEdit(owner).setText("");
			KFSJJjjzh.getZhuanRuCodeEdit(owner).setText("");
			KFSJJjjzh.getShareAmountEdit(owner).setText("");

			KFSJJjjzh.getZhuanChuValueText(owner).setText("");
			KFSJJjjzh.getZhuanRuValueText(owner).setText("");
			KFSJJjjzh.getAvailableValueText(owner).setText("");

			KFSJJjjzh.getRedeemCheckBox(owner).setChecked(false);

			KFSJJjjzh.getZhuanChuFundNameButton(owner).setText("基金名称");
			KFSJJjjzh.getZhuanRuFundNameButton(owner).setText("基金名称");
			KFSJJjjzh.getFeeModeButton(owner).setText("");

			KFSJJjjzh.setSelectedZhuanRuIndex(owner, 0);
			KFSJJjjzh.setSelectedZhuanChuIndex(owner, 0);
			KFSJJjjzh.setSelectedFeeIndex(owner, 0);

			KFSJJjjzh.setZhuanChuFund(owner, null);
			KFSJJjjzh.setZhuanRuFund(owner, null);

			// Dropping the transfer-in list stops the code watcher from matching until it is
			// loaded again.
			KFSJJjjzh.setZhuanRuFunds(owner, null);
			break;
		case 5:
			if (message.obj instanceof FieldResponse) {
				KFSJJjjzh.applyConfirmResponse(owner, (FieldResponse)message.obj);
			}
			break;
		default:
			break;
		}
	}
}
