package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJjjcd;

/**
 * Dispatches query results for the owner. Payloads of the wrong type are dropped silently.
 */
public class FundResultHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.obj instanceof ListData) {
                    KFSJJjjcd.onTableData(this.owner, (ListData) message.obj);
                    return;
                }
                return;
            case 2:
                // A FileInfo payload is accepted and ignored. Both branches return with no action.
                if (message.obj instanceof FileInfo) {
                    return;
                }
                return;
            case 3:
                ToastUtil.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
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
