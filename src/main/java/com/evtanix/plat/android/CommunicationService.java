/*
 * Long-running Android service that owns a CommunicationManager and exposes itself through a
 * static instance, set in onCreate and cleared in onDestroy. onCreate builds and wires, in order,
 * the manager, a ConnectionController, a started package deliverer, an AuthSessionManager and a
 * NetworkStatus. It then loads server settings, initialises the manager, registers a connectivity
 * receiver and posts a poll task, and onDestroy tears these down. Most public methods forward a
 * request, a network change or a push call to the manager or the push controller. updateClient
 * keeps a list of named clients and their states, which can move the service between foreground
 * and background or stop it.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.PingSpeedTester;
import unnamed.UserInfo;
import unnamed.EqPageNode;
import unnamed.ServerManager;
import unnamed.ExceptionReporter;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.ConnectionController;
import unnamed.StatusCallback;
import unnamed.CommunicationManager;
import unnamed.AuthSessionManager;
import unnamed.PackageDeliverer;
import unnamed.ConnectionBase;
import unnamed.SimplePackageDeliverer;
import unnamed.DelayedPostTask;
import unnamed.ServiceInfo;
import unnamed.ServiceBinder;
import unnamed.Logger;
import unnamed.NetworkStatus;

/**
 * 常驻服务， 完成连接 推送 的启动管理
 */
public class CommunicationService extends Service
{

    private static final String TAG = "CommunicationService";

    /**
     * 常驻服务实例
     */
    private static CommunicationService instance = null;

    /**
     * 连接管理控制器
     */
    private CommunicationManager sessionManager;

    /**
     * 推送控制器
     */
    private AuthSessionManager pushController;
    /** DATA MEMBERS */
    // 业务控制器
    private ConnectionController channel;

    /**
     * 网络连接状态监听 广播接收器
     */
    private ConnectionChangeReceiver connectionReceiver;

    // 运行状态
    private int runState = 3;

    // 终端客户端清单
    private ArrayList clientList;

    /**
     * Android creates services on the main thread, so this handler and the pollTask posted to it
     * run on the main looper.
     */
    private Handler handler = new Handler();

    private Runnable pollTask = new DelayedPostTask(this);

    // Accessors used by the poll task
    public static Runnable getPollTask(CommunicationService service)
    {
        return service.pollTask;
    }

    public static Handler getHandler(CommunicationService service)
    {
        return service.handler;
    }

    /**
     * Returns true at the first registered client whose port equals type, skipping null entries
     * and the "Hexin" entry itself. It is called only from updateClient, after clientList has been
     * created.
     */
    private boolean hasClientWithType(int type)
    {
        boolean result = false;
        // 遍历已经注册的终端
        Iterator iterator = clientList.iterator();
        ServiceInfo serviceInfo;
        while (iterator.hasNext())
        {
            serviceInfo = (ServiceInfo) iterator.next();
            if ((serviceInfo != null) && (serviceInfo.port == type) && (!"Hexin".equals(serviceInfo.address)))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public static CommunicationService getInstance()
    {
        return instance;
    }

    private void initAll()
    {
        initSettings();
    }

    private void initSettings()
    {
        ExceptionReporter.hasPendingReports(getBaseContext());
    }

    // DEFINED METHODS

    private void registerConnectionReceiver()
    {
        // 设立过滤器， 只对网络变化的事件有效
        IntentFilter localIntentFilter = new IntentFilter();
        // This action string is ConnectivityManager.CONNECTIVITY_ACTION. The receiver object is
        // kept in a field so onDestroy can unregister it.
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 为广播注册过滤器
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, localIntentFilter);
    }

    private void unregisterConnectionReceiver()
    {
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
    }

    /**
     * 获取 运行状态
     */
    public int getState()
    {
        return runState;
    }

    public int resolveNetworkType(int type, NetworkInfo info)
    {
        // Delegates to the manager's NetworkStatus, so onCreate must have run;
        // ConnectionChangeReceiver uses this to refine its 0/1/2 type.
        return sessionManager.getNetworkStatus().resolveType(type, info);
    }

    public ServerManager createConnectionInfo(int primaryType, int secondaryType)
    {
        // Settings are loaded with this service as context. Any Throwable during loading is
        // printed, and the ServerManager is still returned in whatever state loading left it.
        ServerManager localConnectionInfo = new ServerManager();
        try
        {
            localConnectionInfo.loadConfig(this);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return localConnectionInfo;
    }

    public void setState(int state)
    {
        this.runState = state;
    }

    public void sendRequest(int frameId, int pageId, int instanceId, int connectionId, String request)
    {
        // Same as sendRequestWithFlag with the flag fixed to true.
        sessionManager.requestPageRefresh(frameId, pageId, instanceId, connectionId, request, true);
    }

    public void sendRequestWithFlag(int frameId, int pageId, int instanceId, int connectionId, String request,
                                    boolean flag)
    {
        sessionManager.requestPageRefresh(frameId, pageId, instanceId, connectionId, request, flag);
    }

    public void sendRequestFlags(int frameId, int pageId, int instanceId, int connectionId, String request,
                                 boolean flag1, boolean flag2)
    {
        sessionManager.request(frameId, pageId, instanceId, connectionId, request, false, false,
                2);
    }

    /**
     * 支持数据 发送类型
     */
    public void sendRequestTyped(int frameId, int pageId, int instanceId, int connectionId, String request,
                                 boolean flag1, boolean flag2, int type)
    {
        sessionManager.request(frameId, pageId, instanceId, connectionId, request, flag1,
                flag2, type);
    }

    public void sendMessage(int frameId, int pageId, int instanceId, String request, int connectionId)
    {
        // Adds the request to the manager's buffer; unlike the other send methods, connectionId is
        // the last parameter here.
        sessionManager.addRequestToBuffer(frameId, pageId, instanceId, request, connectionId);
    }

    /**
     * 给后台 发送数据
     */
    public void sendBytes(int frameId, int pageId, int instanceId, byte[] data, int offset,
                          int length, boolean flag1, boolean flag2, boolean flag3)
    {
        sessionManager.sendBinaryRequest(frameId, pageId, instanceId, data, offset, length,
                flag1, flag2, flag3);
    }

    /**
     * 给后台 发送数据 ，提供类型
     */
    public void sendBytesWithType(int frameId, int pageId, int instanceId, byte[] data, int offset,
                                  int length, boolean flag1, boolean flag2, boolean flag3, int localType)
    {
        sessionManager.sendBinaryRequest(frameId, pageId, instanceId, data, offset,
                length, flag1, flag2, flag3, localType);
    }

    /**
     * 通知 连接配置 更新
     */
    public void sendPacket(EqPageNode pageConfig)
    {
        sessionManager.onPageChanged(pageConfig);
    }

    // 关于推送业务部分

    public void registerListener(StatusCallback listener)
    {
        // Hands the callback to the push controller, which exists only after onCreate.
        pushController.start(listener);
    }

    public void setActivity(Activity activity)
    {
        if (channel != null)
            channel.setActivity(activity);
    }

    public void updateClient(String clientName, int type)
    {
        // Null or empty names are ignored, and the list is created on the first accepted call.
        if ((clientName == null) || (clientName.length() <= 0))
            return;
        if (this.clientList == null)
        {
            this.clientList = new ArrayList();
        }
        boolean handle = false;
        // For "Hexin", type 1 sets state 2 and foreground, while type 2 sets state 3 and
        // background and stops the service; both apply only when no other client is at type 1.
        // Example: the list holds {A, 1}, so updateClient("Hexin", 2) changes no state, and Hexin
        // is recorded below with port 2.
        if (clientName.equals("Hexin"))
        {
            if ((type == 1) && (!hasClientWithType(1)))
            {
                setState(2);
                AppServiceFacade.setBackground(false);
                handle = true;
            }
            else if ((type == 2) && (!hasClientWithType(1)))
            {
                setState(3);
                AppServiceFacade.setBackground(true);
                handle = true;
                AppServiceFacade.stopService();
            }
        }
        if (!handle)
        {
            // Every other case updates the port of the first entry with this name or appends a new
            // ServiceInfo. Because the list changes only here, each name appears once.
            handle = false;
            Iterator localIterator = this.clientList.iterator();
            ServiceInfo serviceInfo;
            while (localIterator.hasNext())
            {
                serviceInfo = (ServiceInfo) localIterator.next();
                if ((serviceInfo != null) && (serviceInfo.address != null) && (serviceInfo.address.equals(clientName)))
                {
                    serviceInfo.port = type;
                    handle = true;
                    break;
                }
            }
            if (!handle)
            {
                serviceInfo = new ServiceInfo(this);
                serviceInfo.address = clientName;
                serviceInfo.port = type;
                this.clientList.add(serviceInfo);
            }
        }
    }

    public void setPushEnabled(boolean enabled)
    {

        this.sessionManager.sendBufferedRequests(enabled);

    }

    public void initPushSdk()
    {
        PingSpeedTester.getInstance().schedule(getApplicationContext());
    }

    public void setPushMode(int networkType)
    {
        this.sessionManager.onNetworkConnected(networkType);
    }

    public void setKeepAlive(boolean isTerminated)
    {

        this.sessionManager.notifyHidden(isTerminated);

    }

    public void startPush()
    {
        // Gives the push controller the manager; onCreate calls this only after both exist.
        this.pushController.setConnection(this.sessionManager);
    }

    public void updateNetworkType(int networkType)
    {
        this.sessionManager.onNetworkDisconnected(networkType);
    }

    public void stopPush()
    {
        if (this.pushController != null)
            this.pushController.clearListener();
    }

    public void disconnect()
    {
        this.sessionManager.closeSession();
    }

    // 清空后续网络请求
    public void clearSubscriptions()
    {

        // Clears the manager's request buffer for every type in ConnectionBase.types.
        int len = ConnectionBase.types.length;
        for (int index = 0; index < len; ++index)
        {

            int type = ConnectionBase.types[index];
            this.sessionManager.clearRequestBuffer(type);

        }

    }

    public void reconnect()
    {
        this.sessionManager.restoreWeituoQueue();
    }

    public CommunicationManager getConnectionManager()
    {
        return this.sessionManager;
    }

    public String dumpStatus()
    {
        StringBuffer buffer = new StringBuffer();
        this.sessionManager.appendNetworkInfo(buffer);
        return buffer.toString();
    }

    public UserInfo getPushInfo()
    {
        return pushController.getUserInfo();
    }

    public String getPushToken()
    {
        return pushController.buildConfigText();
    }

    public boolean isActive()
    {
        // Only states 4 and 5 count as active; the initial state 3 and the states 2 and 3 set by
        // updateClient do not.
        if ((this.runState == 5) || (this.runState == 4))
            return true;
        return false;
    }

    public void resetSession()
    {
        // All sessions are disconnected first and then all servers are reconnected, so the
        // reconnect starts from closed connections.
        this.sessionManager.disconnectAll(true);
        this.sessionManager.reConnectAllServer(7);

    }

    // OVERRIDE

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind returns a new ServiceBinder wrapping this service.
        return new ServiceBinder(this);
    }

    public void onCreate()
    {
        super.onCreate();
        // Set first, so later steps here such as instance.startPush(), and outside callers, see
        // the live service.
        instance = this;
        // Resets the pool that views such as WithDrawals allocate session ids from.
        InstanceIdPool.reset();

        // 连接管理器
        if (this.sessionManager == null)
            this.sessionManager = new CommunicationManager();

        // 页面业务通讯器
        this.channel = new ConnectionController(this, sessionManager);

        // 请求回调管理器
        PackageDeliverer localPushListenerImp = new SimplePackageDeliverer(this.channel);
        // The deliverer is started before it is attached to the manager.
        localPushListenerImp.start2();
        // 控制类注册回调
        this.sessionManager.setPackageDeliverer(localPushListenerImp);

        pushController = new AuthSessionManager(this);
        // 连接配置
        NetworkStatus localNetworkConfig = new NetworkStatus(this);
        // 页面业务通讯类 引用通讯配置
        localNetworkConfig.bindController(channel);

        // 开启推送
        instance.startPush();
        // 传入连接配置， 初始化连接管理器中的连接配置
        ServerManager connectionInfo = createConnectionInfo(localNetworkConfig.getPrimaryType(), localNetworkConfig.getSecondaryType());
        // init needs both the loaded server settings and the NetworkStatus. The connectivity check
        // and the receiver come after it, so network events find an initialised manager.
        sessionManager.init(connectionInfo, localNetworkConfig);
        // 检查网络状态变化
        sessionManager.checkConnectivity();
        // 开启网络状态变化 监听
        registerConnectionReceiver();
        // 开启任务轮询 handler
        handler.post(pollTask);
        // initAll only calls initSettings, which runs ExceptionReporter.hasPendingReports with the
        // base context.
        initAll();
    }

    public void onDestroy()
    {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy()");
       
        // Unregisters only if onCreate registered the receiver.
        if (connectionReceiver != null)
            unregisterConnectionReceiver();
        if (channel != null)
        {
            channel.destroy();
            channel = null;
        }
        if (sessionManager != null)
        {

            // The manager is released (its sessions disconnected, its push listener stopped) before
            // the reference is dropped; getInstance() returning null stops later use.
            sessionManager.release();
            sessionManager = null;
        }
        // Drops any pending run of pollTask from the handler.
        handler.removeCallbacks(pollTask);

        // Cleared last, so getInstance() returns null afterwards; ConnectionChangeReceiver then
        // restarts the service on its next broadcast if push is enabled.
        instance = null;
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // 2 is Service.START_NOT_STICKY: if the system kills the service, it is not recreated
        // until it is started again.
        return 2;
    }

}
