/*
 * Server-side base for mIservice: subclasses supply setData, getData and getInfo, and onTransact
 * unpacks incoming binder calls and passes them to those methods. asInterface gives a caller
 * either the local object or a RemoteServiceProxy wrapped around a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.VelraVio.android.remoteconnect.aidl.mIservice;

public abstract class RemoteServiceStub extends Binder implements mIservice {
	private static final String DESCRIPTOR = "com.VelraVio.android.remoteconnect.aidl.mIservice";

	static final int TRANSACTION_setData = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 2;

	/**
	 * Null in gives null out. A local interface that implements mIservice is returned directly;
	 * otherwise the binder is wrapped in a proxy.
	 */
	public static mIservice asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
		if (iface != null && (iface instanceof mIservice)) {
			return (mIservice) iface;
		} else {
			return new RemoteServiceProxy(obj);
		}
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the framework's interface query with the descriptor string.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_setData: {
			// enforceInterface throws SecurityException unless the token the proxy wrote first
			// matches DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			String argValue = data.readString();
			setData(argValue);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getData: {
			data.enforceInterface(DESCRIPTOR);
			String result = getData();
			// The no-exception header goes before the result because the proxy calls readException
			// before readString.
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		case TRANSACTION_getInfo: {
			data.enforceInterface(DESCRIPTOR);
			String result = getInfo();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		}
		// Codes not handled above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
