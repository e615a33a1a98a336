/*
 * Server-side Binder for a shutdown call. It registers itself under its interface descriptor and
 * answers the descriptor query with that descriptor. For transaction code 1 it checks the caller's
 * descriptor, calls the subclass's shutdown and replies with no exception plus 1 for true or 0 for
 * false. Every other code is passed to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ShutdownServiceStub extends Binder implements IShutdownService  {  
	  
    public ShutdownServiceStub() {   
        this.attachInterface(this, "com.VelraVio.android.remoteconnect.aidl.IShutdownService");   
    }   

    @Override   
    public IBinder asBinder() {   
        return this;   
    }   

    @Override   
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)   
            throws RemoteException {   
        switch (code) {   
        case INTERFACE_TRANSACTION: {   
            reply.writeString("com.VelraVio.android.remoteconnect.aidl.IShutdownService");   
            return true;   
        }   
        case 1: {   
        	data.enforceInterface("com.VelraVio.android.remoteconnect.aidl.IShutdownService");   
            boolean _result = this.shutdown();   
            reply.writeNoException();   
            reply.writeInt((_result ? 1 : 0));   
            return true;
        }
        default: {   
            return super.onTransact(code, data, reply, flags);   
        }   
        }   
    }   

          
}
