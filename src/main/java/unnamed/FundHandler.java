/*
 * Routes messages for a KFSJJfhsz screen to it on the handler's thread, choosing by message.what.
 * Code 1 forwards grid data, 2 forwards field responses, 3 shows a login-required toast and 4
 * clears the fund selection. Other codes are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJfhsz;

public class FundHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The cast assumes message.obj is GridDataPacket, so any other payload throws
                // ClassCastException.
                KFSJJfhsz.dispatchData(this.owner, (GridDataPacket) message.obj);
                return;
            case 2:
                // This case follows the same cast rule as case 1: a payload that is not a
                // FieldResponse throws.
                KFSJJfhsz.dispatchControls(this.owner, (FieldResponse) message.obj);
                return;
            case 3:
                StyledToast.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            case 4:
                // Blanks the code and setting texts and restores the placeholder label on the fund
                // button. The selected index and record are cleared together so they stay in step.
                KFSJJfhsz.getFundCodeText(this.owner).setText("");
                KFSJJfhsz.getCurrentSettingText(this.owner).setText("");
                KFSJJfhsz.getFundNameButton(this.owner).setText("请选择基金");
                KFSJJfhsz.setSelectedIndex(this.owner, 0);
                KFSJJfhsz.setSelectedFund(this.owner, (FundRecord) null);
                return;
            default:
                return;
        }
    }

    public FundHandler(KFSJJfhsz owner) {
        this.owner = owner;
    }

    final KFSJJfhsz owner;
}
