/*
 * Applies results and form changes for a transaction by message code. Code 1 applies a
 * FieldResponse, 2 reports an error and 3 shows a login prompt. Code 4 resets the form, and 5 and
 * 6 hide or show the seat fields. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqDbpTransaction;

public class TransactionHandler extends Handler {
    final RzrqDbpTransaction transaction;

    public TransactionHandler(RzrqDbpTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // A payload of another type is dropped.
                if (msg.obj instanceof FieldResponse) {
                    RzrqDbpTransaction.applyQueryResult(this.transaction, (FieldResponse)msg.obj);
                }
                break;
            case 2:
                // The payload is cast without a check, so senders must pass an ErrorResponse or
                // null.
                RzrqDbpTransaction.handleErrorResponse(this.transaction, (ErrorResponse)msg.obj);
                break;
            case 3:
                StyledToast.makeText(this.transaction.getContext(), this.transaction.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            case 4:
                // The name and account labels go back to their placeholders, "证券名称" (security
                // name) and "普通账户" (ordinary account), and the other fields are emptied.
                RzrqDbpTransaction.getStockNameTv(this.transaction).setText("证券名称");
                RzrqDbpTransaction.getGhslEt(this.transaction).setText("");
                RzrqDbpTransaction.getOrdinarySeatEt(this.transaction).setText("");
                RzrqDbpTransaction.getOrdinaryAccountEt(this.transaction).setText("");
                RzrqDbpTransaction.getOrdinaryAccountTv(this.transaction).setText("普通账户");
                if (msg.obj != null && msg.obj instanceof String) {
                    // The flag is set before setText because setText runs the code watcher
                    // immediately. For example, "600001" then arrives armed, and
                    // AccountCodeWatcher sends its lookup.
                    RzrqDbpTransaction.setInputBlocked(this.transaction, true);
                    RzrqDbpTransaction.getStockCodeEt(this.transaction).setText((String)msg.obj);
                } else {
                    // Any non-String payload, such as the null sent by ConfirmClickListener3, just
                    // clears the code.
                    RzrqDbpTransaction.getStockCodeEt(this.transaction).setText("");
                }
                break;
            case 5:
                RzrqDbpTransaction.hideSeatFieldsOf(this.transaction);
                break;
            case 6:
                RzrqDbpTransaction.showSeatFieldsOf(this.transaction);
        }

    }
}
