/*
 * Defines a single remote call that returns a boolean; any failure of the cross-process call
 * surfaces as RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that lets another process close the trading UI.
 */
public interface IShutdownService extends IInterface {
    public boolean shutdown() throws RemoteException;
}
