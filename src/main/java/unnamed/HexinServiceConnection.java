/*
 * Service connection that stores the bound remote service's interface on the activity, hands it to
 * AppServiceFacade and starts account processing. On disconnect the stored interface is cleared to
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.VelraVio.android.remoteconnect.aidl.mIservice;
import com.evtanix.plat.android.Hexin;

public class HexinServiceConnection implements ServiceConnection {
    final Hexin activity;

    public HexinServiceConnection(Hexin activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Hexin.setService(this.activity, RemoteServiceStub.asInterface(service));
        // The facade and account processing are touched only when the binder converted to a
        // non-null interface.
        if (Hexin.getService(this.activity) != null) {
            AppServiceFacade.setRemoteService(Hexin.getService(this.activity));
            Hexin.triggerAccountProcessing(this.activity);
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        Hexin.setService(this.activity, (mIservice) null);
    }
}
