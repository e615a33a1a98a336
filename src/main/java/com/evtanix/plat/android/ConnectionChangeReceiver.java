/*
 * Handles connectivity broadcasts for CommunicationService. When the service is not running, it
 * restarts it if the push setting allows. Otherwise it skips the first broadcast this instance
 * sees, then classifies the active network, has the service resolve the type, and tells the
 * service about a connection or the loss of one. A summary line is logged at error level at the
 * end.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.Logger;

public class ConnectionChangeReceiver extends BroadcastReceiver
{

    private String TAG = "ConnectionChangeReceiver";

    // 是否连接
    private boolean firstConnected = false;

    private String networkTypeName = "invalid";

    // 1 代表wifi, 2代表移动数据, 0代表未知
    private int networkType = -1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logDebug(TAG, "onReceive ConnectionChangeReceiver, " + TAG + " is " + this);
        StringBuffer msgStringBuffer = new StringBuffer();

        CommunicationService service = CommunicationService.getInstance();
        //常驻服务不存在
        if (service == null)
        {
            
            // 获取推送设置文件
            SharedPreferences prefs = context.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
            // 推送是开启的
            boolean openPush = prefs != null ? prefs.getBoolean("open_push", true) : true;

            //推送服务开启的情况下
            if (openPush)
            {
                // 重新启动推送 常驻服务
                Intent serviceIntent = new Intent(context, CommunicationService.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent);
            }
            return;
        }
        // The first broadcast received while the service runs is only marked and logged; handling
        // starts with the second broadcast this instance receives.
        if (!firstConnected)
        {
            Logger.logError("ConnectionChangeReceiver", "isFirstConnected == true");
            firstConnected = true;
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) context//
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
        Date currentTime = new Date(System.currentTimeMillis());
        msgStringBuffer.append((new StringBuilder()).append("Connection Disconnect at ").append(sdf.format(currentTime)).append("\n").append("networkType=").toString());

        // ConnectivityManager对象为空
        if (connManager == null)
        {
            // Without a ConnectivityManager, the type is set to 0 and still reported to the
            // service as a connection.
            networkType = 0;
            service.setPushMode(networkType);
            msgStringBuffer.append("unknown:cm is null");
        }
        else
        {
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo == null)
            {
                // With no active network, the last stored type is passed on, for example -1 if no
                // network has been classified yet.
                service.updateNetworkType(networkType);
                msgStringBuffer.append("activeinfo is null");
            }
            else
            {
                networkTypeName = activeNetInfo.getTypeName();
                // Example: "WIFI" matches ignoring case and gives 1; "MOBILE", lower-cased,
                // contains "mobile" and gives 2; any other name gives 0.
                if (networkTypeName != null && networkTypeName.equalsIgnoreCase("wifi"))
                {
                    networkType = 1;
                    msgStringBuffer.append(networkTypeName);
                }
                else if (networkTypeName != null && networkTypeName.toLowerCase().indexOf("mobile") >= 0)
                {
                    networkType = 2;
                    msgStringBuffer.append(networkTypeName);
                }
                else
                {
                    networkType = 0;
                    msgStringBuffer.append("unknown: activeinfo is not null");
                }
                // The service's NetworkStatus may replace the 0/1/2 value; the result is stored
                // and reused when a later broadcast finds no active network.
                networkType = service.resolveNetworkType(networkType, activeNetInfo);
                boolean isConnected = activeNetInfo.isConnected();
                // setPushMode is called only when the active network reports that it is connected.
                if (isConnected)
                {
                    service.setPushMode(networkType);
                }
            }
        }
        Logger.logError(TAG, (new StringBuilder()).append("").append(msgStringBuffer.toString()).toString());
    }

}
