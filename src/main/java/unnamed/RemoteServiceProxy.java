/*
 * Client-side binder proxy for mIservice. Each call writes the interface token and any arguments
 * into a Parcel, makes a blocking transact on the remote binder, rethrows any exception the remote
 * side reported, and reads back the string result. Codes 1, 2 and 3 equal
 * IBinder.FIRST_CALL_TRANSACTION plus 0, 1 and 2, matching RemoteServiceStub.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.VelraVio.android.remoteconnect.aidl.mIservice;

class RemoteServiceProxy implements mIservice {
	private IBinder remote;

	RemoteServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void setData(String s) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.VelraVio.android.remoteconnect.aidl.mIservice");
			data.writeString(s);
			// Flag 0 makes this a two-way call that waits for the reply; the token-then-string
			// write order must match what the stub reads.
			remote.transact(1, data, reply, 0);
			reply.readException();

		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public String getData() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.VelraVio.android.remoteconnect.aidl.mIservice");
			remote.transact(2, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.VelraVio.android.remoteconnect.aidl.mIservice");
			remote.transact(3, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
