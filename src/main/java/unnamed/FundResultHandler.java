/*
 * Handles messages for a KFSJJjjcd screen. Code 1 hands table data to it when the payload is a
 * GridDataPacket, and code 3 shows the login-required toast. Code 2 and unknown codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjcd;

public class FundResultHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Other payload types are dropped rather than cast, so a wrong object cannot throw
                // here.
                if (message.obj instanceof GridDataPacket) {
                    KFSJJjjcd.onTableData(this.owner, (GridDataPacket) message.obj);
                    return;
                }
                return;
            case 2:
                // A ErrorResponse payload is accepted and ignored. Both branches return with no action.
                if (message.obj instanceof ErrorResponse) {
                    return;
                }
                return;
            case 3:
                StyledToast.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            default:
                return;
        }
    }

    public FundResultHandler(KFSJJjjcd owner) {
        this.owner = owner;
    }

    final KFSJJjjcd owner;
}
