/*
 * Handler that routes messages for a RzrqYzzzTransform by their what code; the casts in cases 1
 * and 3 require obj to be a FieldResponse or an ErrorResponse.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.RzrqYzzzTransform;

public class TransferHandler extends Handler {
    final RzrqYzzzTransform transform;
    private TransferHandler(RzrqYzzzTransform transform) {
        this.transform = transform;
    }
    /**
     * The BankNameUpdater argument is ignored.
     */
    public TransferHandler(RzrqYzzzTransform transform, BankNameUpdater ignored) {
        this(transform);
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RzrqYzzzTransform.handleResponse(transform, (FieldResponse)msg.obj);
                break;
            case 3:
                RzrqYzzzTransform.handleError(transform, (ErrorResponse)msg.obj);
                break;
            // Case 4 clears the bank password, fund password and amount fields; case 5 clears the
            // two query password fields; other codes are ignored.
            case 4:
                RzrqYzzzTransform.getBankPassword(transform).setText("");
                RzrqYzzzTransform.getFundPassword(transform).setText("");
                RzrqYzzzTransform.getTransferMoney(transform).setText("");
                break;
            case 5:
                RzrqYzzzTransform.getQueryBankPassword(transform).setText("");
                RzrqYzzzTransform.getQueryFundPassword(transform).setText("");
                break;
        }
    }
}
