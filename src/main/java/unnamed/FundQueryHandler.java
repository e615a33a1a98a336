/*
 * Applies messages for a KFSJJjjrg screen on the handler's thread. Code 4 passes field data on, 6
 * shows the login-required toast and 7 clears the form. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjrg;

public class FundQueryHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                // Only FieldResponse payloads update the fields. Any other payload is dropped.
                if (message.obj instanceof FieldResponse) {
                    KFSJJjjrg.onDataUpdate(this.owner, (FieldResponse) message.obj);
                    return;
                }
                return;
            case 6:
                StyledToast.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            case 7:
                // Blanks the code, amount and every result text. The product name is set to "--"
                // so that row shows a placeholder instead of going empty.
                KFSJJjjrg.getFundCodeEdit(this.owner).setText("");
                KFSJJjjrg.getAmountEdit(this.owner).setText("");
                KFSJJjjrg.getMinBuyPriceText(this.owner).setText("");
                KFSJJjjrg.getFundValueText(this.owner).setText("");
                KFSJJjjrg.getFeeRateText(this.owner).setText("");
                KFSJJjjrg.getAvailableBalanceText(this.owner).setText("");
                KFSJJjjrg.getFundStateText(this.owner).setText("");
                KFSJJjjrg.getProductNameText(this.owner).setText("--");
                return;
            default:
                return;
        }
    }

    public FundQueryHandler(KFSJJjjrg owner) {
        this.owner = owner;
    }

    final KFSJJjjrg owner;
}
