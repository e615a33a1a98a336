/*
 * Android service that returns a ShutdownCheck binder built around itself and stores its latest
 * instance in a static field, so other code can reach the service and its Hexin without binding.
 * getInstance returns null until onCreate has run, and getHexin reads whatever setHexin last
 * stored.
 */
package com.VelraVio.android.remoteconnect.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.plat.android.Hexin;

import unnamed.ShutdownServiceStub;
import unnamed.ShutdownCheck;

public class ShutdownService extends Service {
    
    private static ShutdownService instance = null; 
    private Hexin hexin = null;
    public static ShutdownService getInstance() { return instance;}
    public static Hexin getHexin(ShutdownService s) {return s.hexin;}
    
    ShutdownServiceStub binder = new ShutdownCheck(this);
    
    public void setHexin(Hexin hexin) {
        System.out.println("ShutdownService_setHexin" + hexin);
        this.hexin = hexin;
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        System.out.println("ShutdownService_onBind" + hexin + this);
        return binder;
    }
    
    @Override
    public void onCreate () {
        super.onCreate();
        System.out.println("ShutdownService_onCreate" + hexin + this);
        instance = this;
    }

}
