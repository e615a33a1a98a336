/*
 * Routes messages for the debt query by code. Code 1 shows a login-first toast. Code 2 passes a
 * GridDataPacket to the table update, and code 3 passes an ErrorResponse to the message update.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqFinancingDebtQuery;

public class DebtQueryHandler extends Handler {
    final RzrqFinancingDebtQuery query;

    
    private DebtQueryHandler(RzrqFinancingDebtQuery query) {
        this.query = query;
    }

    /**
     * The listener argument only selects this overload; only the query is kept.
     */
    public DebtQueryHandler(RzrqFinancingDebtQuery query, StartDateListener listener) {
        this(query);
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                StyledToast.makeText(this.query.getContext(), this.query.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            case 2:
                // A payload of any other type, including null, is dropped, as are unknown message
                // codes.
                if (msg.obj instanceof GridDataPacket) {
                    RzrqFinancingDebtQuery.onTableData(this.query, (GridDataPacket)msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof ErrorResponse) {
                    RzrqFinancingDebtQuery.onMessageData(this.query, (ErrorResponse)msg.obj);
                }
        }

    }
}
