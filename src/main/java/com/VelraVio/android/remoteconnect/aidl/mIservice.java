/*
 * Binder interface of three string accessors, each of which may throw RemoteException on a remote
 * call.
 */
package com.VelraVio.android.remoteconnect.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface mIservice extends IInterface {
    
    String getData() throws RemoteException;
    void setData(String data)  throws RemoteException;
    String getInfo()  throws RemoteException;
}
