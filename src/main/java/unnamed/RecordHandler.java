/*
 * Handler that applies results to a RzrqWeituoRecord on the thread whose looper it was created on,
 * choosing the action by the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.RzrqWeituoRecord;

public class RecordHandler extends Handler {
    final RzrqWeituoRecord record;
    private RecordHandler(RzrqWeituoRecord record) {
        this.record = record;
    }
    /**
     * The second argument is ignored.
     */
    public RecordHandler(RzrqWeituoRecord record, RecordRefresher ignored) {
        this(record);
    }
    public void handleMessage(Message msg) {
        // Code 1 shows a login-first toast; codes 2 and 3 cast obj to GridDataPacket or
        // ErrorResponse, so senders must attach that type.
        switch (msg.what) {
            case 1:
                StyledToast.makeText(record.getContext(), record.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            case 2:
                RzrqWeituoRecord.updateTable(record, (GridDataPacket)msg.obj);
                break;
            case 3:
                RzrqWeituoRecord.updateResponse(record, (ErrorResponse)msg.obj);
                break;
            default:
                break;
        }
    }
}
