/*
 * Runs messages for its KFSJJdrwt owner. For what 1, a GridDataPacket payload is passed to
 * KFSJJdrwt.dispatchData. What 2 shows the login-first notice. Other what values do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.KFSJJdrwt;

public class DrwtHandler extends Handler
{
    final KFSJJdrwt owner;
    
    public DrwtHandler(final KFSJJdrwt p) {
        this.owner = p;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                // A non-packet payload under what 1 is dropped without notice.
                if (msg.obj instanceof GridDataPacket) {
                    KFSJJdrwt.dispatchData(this.owner, (GridDataPacket)msg.obj);
                    break;
                }
                break;
            }
            case 2: {
                final Context context = this.owner.getContext();
                // The string comes from the owner's resources, shown for 4000 with the style
                // argument 1.
                StyledToast.makeText(this.owner.getContext(), context.getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            }
        }
    }
}
