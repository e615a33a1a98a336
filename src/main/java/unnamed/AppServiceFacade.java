/*
 * Static entry point through which other code reaches the app's shared collaborators. init stores
 * the DAO, page factory, UI host, push packet and other services in static fields, and most
 * methods null-check one of them before delegating, so before init or after resetServices they
 * fall back to -1, null, false or doing nothing. Network calls fetch
 * CommunicationService.getInstance() on every call and are dropped when it returns null.
 * Device-identity strings for requests are built from the host activity's telephony data and
 * cached in static fields. The color and column-unit lookup tables are fixed when the class loads.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.VelraVio.android.remoteconnect.aidl.mIservice;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.List;

public class AppServiceFacade
{
    private static PageFactory resolver;
    private static AbstractUiManager hostHolder;
    private static UserInfoCache dataCache;
    private static PageJumpManager listener;
    private static OrientationController stateHelper;
    private static FunctionProperties config;
    private static ResourceLoader dataProvider;
    private static EqDataManager tableProvider;
    private static StockDao dbHelper;
    private static PushPacket appInfo;
    private static mIservice remoteService;
    private static ListenerRegistry listenerRegistry;
    private static String hdInfoCache;
    private static String appletInfoCache;
    private static String appletInfoKey;
    /**
     * Sixteen fixed color values indexed by colorId; getColor guards the index and returns 0 for
     * anything outside 0..15.
     */
    private static final int [] colors = {0xFF000000, 0xFF00A8A8,  0xFF00FF00, 0xFF00FFFF,
        0xFF5454FF,0xFF54FF54,0xFF54FFFF,0xFFA80000,0xFFA8A8A8,0xFFC8C8C8,0xFFFF0000,0xFFFF5454,
        0xFFFF54FF,0xFFFFFF00,0xFFFFFF54,0xFFFFFFFF};

    /**
     * Raw map from column id to a unit suffix. Only ids 0, 16, 32, 48 and 64 are filled, so
     * getUnit returns null for any other id.
     */
    private static final HashMap unitMap = new HashMap();

    private static int pendingState;

    static {
        unitMap.put(16, "万手");
        unitMap.put(32, "%");
        unitMap.put(48, "亿");
        unitMap.put(64, "万");
        unitMap.put(0, "");
        pendingState = 0;
    }

    /**
     * -1 is the sentinel for "no DAO yet"; lookupCode uses the same convention.
     */
    public static int getCount()
    {
        if (dbHelper == null)
        {
            return -1;
        }
        else
        {
            return dbHelper.getMaxVersion();
        }
    }

    public static boolean isProviderReady()
    {
        return dataProvider == null ? false : dataProvider.isDebugMode();
    }

    /**
     * Returns null when no page factory is set; otherwise each call asks the factory to create a
     * page for the index.
     */
    public static BasePage getResolvedItem(int index)
    {
        return resolver != null ? resolver.createPage(index) : null;
    }

    /**
     * Fire-and-forget: when the communication service is not running, the request is silently
     * lost. The two trailing flags are always passed as false.
     */
    public static void sendRequest(int marketId, int stockId, int marketId2, int viewId, String requesID)
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendRequestFlags(marketId, stockId, marketId2, viewId, requesID, false, false);
        }
    }

    /**
     * Same as sendRequestExWithType with the request type fixed to 2. Both pass the value 65536
     * through unchanged.
     */
    public static void sendRequestEx(int frameId, int packetId, int requestType, String requesID, boolean precise, boolean unused)
    {
        CommunicationService service = null;
        service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendRequestTyped(frameId, packetId, requestType, 65536, requesID, precise, unused, 2);
        }
    }

    /**
     * Lets the caller choose the final request type; sendRequestAuto and sendRequestTyped both
     * route through here.
     */
    public static void sendRequestExWithType(int frameId, int packetId, int requestType, String requesID, boolean precise, boolean unused, int requesType)
    {
        CommunicationService service = null;
        service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendRequestTyped(frameId, packetId, requestType, 65536, requesID, precise, unused, requesType);
        }
    }

    public static int lookupCode(String symbol)
    {
        if (dbHelper == null)
        {
            return -1;
        }
        else
        {
            return dbHelper.getVersionByName(symbol);
        }
    }   

    public static void sendRequestWithFlag(int marketId, int stockId, int marketId2, int viewId, String requesID, boolean unused)
    {
        CommunicationService service = null;
        service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendRequestWithFlag(marketId, stockId, marketId2, viewId, requesID, unused);
        }
    }

    /**
     * Picks the request type from the market id: ids accepted by isSpecialCode go as type 2, the
     * rest as 0. For example, 2650 falls in 2601–2699 and is sent with type 2, while 2100 matches
     * no range and is sent with 0.
     */
    public static void sendRequestAuto(int marketId, int stockId, int marketId2, String requesID)
    {
        boolean specialCode = isSpecialCode(marketId);
        int reqType = specialCode ? 2 : 0;
        sendRequestExWithType(marketId, stockId, marketId2, requesID, false, false, reqType);
    }

    /**
     * Screen request on the trading session (2): frame id, page id, instance id, key=value text.
     */
    public static void sendRequestTyped(int frameId, int pageId, int instanceId, String text)
    {
        sendRequestExWithType(frameId, pageId, instanceId, text, false, false, 2);
    }

    /**
     * Text appended to trading requests (system number / shareholder-account rights). Nothing in
     * the app stores such a value, so there is nothing to append.
     */
    public static String getSystemNumAndGgzhqx()
    {
        return "";
    }

    /**
     * True only when the service exists and its connection manager reports 524288 for the given
     * value; isProxySet tests session 0 against the same constant.
     */
    public static boolean isFeatureEnabled(int value)
    {
        CommunicationService service = CommunicationService.getInstance();
        return service != null && service.getConnectionManager().getCommunicatingType(value) == 524288;
    }

    /**
     * Passes the raw bytes through unchanged; sendBytesWithType differs only in letting the caller
     * choose the final request type.
     */
    public static void sendBytes(int frameId, int packetId, int requestType, byte[] bytes, int sock, int extra, boolean isString, boolean precise, boolean unused)
    {
        CommunicationService service = null;
        service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendBytes(frameId, packetId, requestType, bytes, sock, extra, isString, precise, unused);
        }
    }

    public static void sendBytesWithType(int frameId, int packetId, int requestType, byte[] bytes, int sock, int extra, boolean isString, boolean precise, boolean unused, int requesType)
    {
        CommunicationService service = null;
        service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendBytesWithType(frameId, packetId, requestType, bytes, sock, extra, isString, precise, unused, requesType);
        }
    }

    /**
     * notifyListener and notifyState forward a page id to the jump manager and the orientation
     * controller respectively, each only when init has set it.
     */
    public static void notifyListener(int indexId)
    {
        if (listener != null)
        {
            listener.notifyPageJump(indexId);
        }
    }

    /**
     * Built and cached. Returns null or empty without caching when no host is set. The cache
     * is rebuilt when the user or phone differs from the one it was built for.
     */
    public static String getClientInfo(String userName, String phone)
    {
        // The cache key joins both inputs with CRLF, so a change to either one forces a rebuild.
        String infoKey = userName + "\r\n" + phone;
        if (appletInfoCache == null || appletInfoCache.length() == 0
                || !infoKey.equals(appletInfoKey))
        {
            // Without a host there is no Context to read identifiers from. Whatever is cached,
            // possibly built for another key, is returned as is.
            if (hostHolder == null)
            {
                return appletInfoCache;
            }

            Context context = hostHolder.getActivity();
            String mac = AppUtils.getWifiMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();

            // Telephony can return null identifiers. They become empty strings so that
            // StringBuffer.append does not write the text null.
            if (imei == null)
            {
                imei = "";
            }

            if (imsi == null)
            {
                imsi = "";
            }

            // Builds six CRLF-terminated key=value lines; UDID repeats the IMEI and the applet
            // version is a fixed literal.
            StringBuffer result = new StringBuffer();
            result.append("AppletVersion=").append("G010.00.01.1.00");
            result.append("\r\n");
            result.append("IMEI=").append(imei);
            result.append("\r\n");
            result.append("IMSI=").append(imsi);
            result.append("\r\n");
            result.append("account=").append(userName);
            result.append("\r\n");
            result.append("UDID=").append(imei);
            result.append("\r\n");
            result.append("phone=").append(phone);
            result.append("\r\n");
            appletInfoCache = result.toString();
            appletInfoKey = infoKey;

        }
        return appletInfoCache;
    }

    public static String getHDInfo()
    {
        // The result is never empty once built, so it is computed at most once while a host
        // exists. Unlike getClientInfo, there is no key that would force a rebuild.
        if ((hdInfoCache == null) || (hdInfoCache.length() == 0))
        {
            if (hostHolder == null)
            {
                return hdInfoCache;
            }

            Context context = hostHolder.getActivity();

            String mac = AppUtils.getWifiMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();

            // Colons become dashes and each of the three values is cut to 32 characters, so a1:b2
            // becomes a1-b2. Missing values become empty.
            if (mac != null)
            {
                mac = mac.replaceAll(":", "-");

                if (mac.length() > 32)
                {
                    mac = mac.substring(0, 32);
                }
            }
            else
            {
                mac = "";
            }

            if (imei != null)
            {
                if (imei.length() > 32)
                {
                    imei = imei.substring(0, 32);
                }
            }
            else
            {
                imei = "";
            }

            if (imsi != null)
            {
                if (imsi.length() > 32)
                {
                    imsi = imsi.substring(0, 32);
                }
            }
            else
            {
                imsi = "";
            }

            // Produces a single line, HDInfo=MAC:<mac>,IMEI:<imei>,IMSI:<imsi>, with no trailing
            // line break.
            StringBuffer hdbuffer = new StringBuffer();
            hdbuffer.append("HDInfo=").append("MAC:");
            hdbuffer.append(mac).append(",");
            hdbuffer.append("IMEI:").append(imei).append(",");
            hdbuffer.append("IMSI:").append(imsi);
            hdInfoCache = hdbuffer.toString();
        }
        return hdInfoCache;
    }

    public static void onServiceBound(CommunicationService service)
    {
    }

    /**
     * Requires init to have set the registry; addListener, removeListener and clearListeners use
     * the field without a null check.
     */
    public static void removeListener(ChangeListener listener)
    {
        AppServiceFacade.listenerRegistry.removeListener(listener);
    }

    public static void addListener(ChangeListener listener)
    {
        AppServiceFacade.listenerRegistry.addListener(listener);
    }

    public static void onHostEvent(int event)
    {
        if (hostHolder != null)
        {
            hostHolder.syncMenuState(event);
        }
    }

    /**
     * storeValue and storeTable write through the DAO (addSelfStock and applyStockUpdates) and are
     * dropped when there is none.
     */
    public static void storeValue(String key, String keyMap)
    {
        if (dbHelper != null)
        {
            dbHelper.addSelfStock(key,keyMap);
        }
    }

    public static void storeTable(String key, String[] columns, String[][] rows, int count, boolean flag)
    {
        if (dbHelper != null)
        {
            dbHelper.applyStockUpdates(key, columns, rows, count, flag);
        }
    }

    /**
     * Returns false and clears the push packet's extra info and message when the code is null or
     * already saved. Otherwise it stores the name and code there, then sends reqctrl 1401 for the
     * code with packet id -1 and precise set. With no DAO, isInStockList is false, so the request
     * is still sent.
     */
    public static boolean requestAddStock(int frameId, int requestType, String stockCode, String name)
    {
        if ((stockCode == null) || (isInStockList(stockCode)))
        {
            if (appInfo != null)
            {
                appInfo.setExtraInfo("");
                appInfo.setMessage("");
            }
            return false;
        }
        else
        {
            if (appInfo != null)
            {
                appInfo.setExtraInfo(name);
                appInfo.setMessage(stockCode);
            }
            sendRequestEx(frameId, -1, requestType, "reqctrl=1401\nstockcode=" + stockCode, true, false);
        }
        return true;
    }

    /**
     * Mirror of requestAddStock: only a code already in the list is sent, as reqctrl 1402, and the
     * packet keeps that code with empty extra info. Otherwise both fields are cleared and false is
     * returned.
     */
    public static boolean requestDeleteStock(int frameId, int requestType, String stockCode)
    {
        if ((stockCode != null) && (isInStockList(stockCode)))
        {
            if (appInfo != null)
            {
                appInfo.setExtraInfo("");
                appInfo.setMessage(stockCode);
            }
            sendRequestEx(frameId, -1, requestType, "reqctrl=1402\nstockcode=" + stockCode, true, false);
        }
        else
        {
            if (appInfo != null)
            {
                appInfo.setExtraInfo("");
                appInfo.setMessage("");
            }
            return false;
        }
        return true;
    }

        /**
         * Hands the node to the service's sendPacket. Nothing is stored in this class, and nothing
         * happens when the service is absent.
         */
        public static void setHandler(EqPageNode handler)
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendPacket(handler);
        }
    }

    public static void notifyState(int state)
    {
        if (stateHelper != null)
        {
            stateHelper.onPageJump(state);
        }
    }

    public static String getEmptyValue()
    {
        return "--";
    }

    /**
     * Must run before most other methods can do anything, because it fills the static fields they
     * null-check. It also replaces the user-info cache with a new one built over the given
     * resource loader.
     */
    public static void init(
    		ResourceLoader dataProvider,
            EqDataManager tableProvider,
            AbstractUiManager hostHolder,
            FrameGroupTable frameGroups,
            PageState pageState,
            OrientationController stateHelper,
            PushPacket appInfo,
            UpgradeManager upgradeManager,
            PageJumpManager listener,   
            StockDao dbHelper,
            PageFactory resolver,
            ListenerRegistry listenerRegistry,
            FunctionProperties config)
    {
        AppServiceFacade.dataProvider = dataProvider;
        AppServiceFacade.tableProvider = tableProvider;
        AppServiceFacade.hostHolder = hostHolder;
        AppServiceFacade.stateHelper = stateHelper;
        AppServiceFacade.appInfo = appInfo;
        AppServiceFacade.listener = listener;
        AppServiceFacade.dbHelper = dbHelper;
        AppServiceFacade.resolver = resolver;
        dataCache = new UserInfoCache(dataProvider);
        AppServiceFacade.listenerRegistry = listenerRegistry;
        AppServiceFacade.config = config;
    }

    /**
     * Replaces only the host and leaves everything else set by init. Passing null turns the
     * host-checked methods, such as getHDInfo and isProcessRunning, into their fallbacks.
     */
    public static void setHost(AbstractUiManager host)
    {
        hostHolder = host;
    }

    public static void setRemoteService(mIservice service)
    {
        AppServiceFacade.remoteService = service;
    }

    public static mIservice getRemoteService()
    {
        return remoteService;
    }

    public static void registerCallback(Action action)
    {
        ActionDispatcher.dispatch(action);
    }

    /**
     * Stores the handler as the trade listener on the host activity's application. The cast
     * assumes that application is a HexinApplication, and without a host nothing happens.
     * getAppHandler reads the same slot back.
     */
    public static void registerAppHandler(EqPageNode messageHandler)
    {
        if (hostHolder != null)
        {
            HexinApplication app = (HexinApplication) hostHolder.getActivity().getApplication();

            if (app != null)
            {
                app.setTradeListener(messageHandler);
            }
        }
    }

    public static void removeItem(String key)
    {
        if (dbHelper != null)
        {
            dbHelper.removeSelfStock(key);
        }
    }

    /**
     * Each cursor query returns null without a DAO; the caller owns any returned Cursor and must
     * close it.
     */
    public static Cursor queryCursor(int index)
    {
        if(dbHelper != null){
            return dbHelper.queryMarketSearches(index);
        }
        return null;
    }

    public static Cursor queryCursorByName(String name)
    {
        if(dbHelper != null){
            return dbHelper.rawQuery(name);
        }
        return null;
    }

    public static Cursor getCursorById(int index)
    {
        if(dbHelper != null){
            return dbHelper.queryRecentSearches(index);
        }
        return null;
    }

    public static String getStoredText(String symbol)
    {
        if(dbHelper != null)
        {
            return dbHelper.getStockPinyin(symbol);
        }
        return null;
    }

    public static String getValueByKey(String symbol)
    {
        if(dbHelper != null){
            return dbHelper.getStockName(symbol);
        }

        return null;
    }

    public static ComponentData getTableModel(int index)
    {
        if(tableProvider != null){
            return tableProvider.getNode(index);
        }
        else
        {
            return null;
        }
    }

    /**
     * Needs a host, because the activity is used without a null check. The launcher intent targets
     * the AndroidLogoActivity class inside the given package, and FLAG_ACTIVITY_NEW_TASK starts it
     * in its own task. If that activity does not exist, startActivity throws
     * ActivityNotFoundException.
     */
    public static void launchApp(String packageName)
    {
        Activity activity = hostHolder.getActivity();
        String activityName = packageName + ".AndroidLogoActivity";
        ComponentName cn = new ComponentName(packageName, activityName);
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(cn);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    /**
     * Concatenates, in order, the push token with carriage returns stripped, versionCode and
     * versionName from the push packet, and the service's status dump. Missing parts are skipped;
     * with no service, for example, only the two version entries appear.
     */
    public static String buildDebugInfo()
    {
        StringBuffer sbuffer = new StringBuffer();
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            sbuffer.append(service.getPushToken().replaceAll("\r", ""));
        }
        if (appInfo != null)
        {
            sbuffer.append("versionCode=");
            sbuffer.append(appInfo.getType());
            sbuffer.append("\nversionName=");
            sbuffer.append(appInfo.getName());
        }

        if (service != null)
        {
            sbuffer.append(service.dumpStatus());
        }

        return sbuffer.toString();
    }

    public static void touchService(int a, int b, int c)
    {
        CommunicationService servcie = CommunicationService.getInstance();
    }

    /**
     * Maps the background flag straight onto the service's keep-alive setting.
     */
    public static void setBackground(boolean isBackground) {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null) {
            service.setKeepAlive(isBackground);
        }
    }

    public static void notifyService()
    {
        CommunicationService service = CommunicationService.getInstance();
        if(service != null){
            service.clearSubscriptions();
        }
    }

    /**
     * Passes the key to the DAO's recordSearch; it does not call removeSelfStock, which removeItem
     * uses.
     */
    public static void deleteItem(String key)
    {
        if(dbHelper != null){
            dbHelper.recordSearch(key);
        }
    }

    /**
     * False when there is no DAO, which lets requestAddStock proceed and makes requestDeleteStock
     * refuse.
     */
    public static boolean isInStockList(String stockCode)
    {
        if(dbHelper == null){
            return false;
        }
        return dbHelper.isSelfStock(stockCode);
    }

    public static void sendRequestRaw(int marketId, int stockId, int marketId2, int viewId, String requesID)
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendRequest(marketId, stockId, marketId2, viewId, requesID);
        }
    }

    public static AbstractUiManager getHost()
    {
        return hostHolder;
    }

    public static EqPageNode getAppHandler()
    {
        if (hostHolder != null)
        {
            // Reads back the trade listener set by registerAppHandler; returns null without a
            // host.
            HexinApplication app = (HexinApplication) hostHolder.getActivity().getApplication();

            if (app != null)
            {
                return app.getTradeListener();
            }
        }
        return null;
    }

    public static void setPendingState(int state)
    {
        pendingState = state;
    }

    /**
     * stopService and refreshService map to the service's disconnect and reconnect; both do
     * nothing without a service.
     */
    public static void stopService()
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.disconnect();
        }
    }

    public static void refreshService()
    {
        CommunicationService service = CommunicationService.getInstance();
        if(service != null){
            service.reconnect();
        }
    }

    public static String getUnit(int colId)
    {
        // The int argument is autoboxed to an Integer, which matches the Integer keys autoboxed in
        // the static block.
        return (String)unitMap.get(colId);
    }

    public static String getProviderValue(String key)
    {
        if(dataProvider != null){
            return dataProvider.getString(key);
        }

        return null;
    }

    /**
     * The initial true is overwritten on every path. The result is true only when the service
     * exists, session type 0 reports 524288, and either session 0 is an HttpConnPool or the
     * network type is 3, 4, 5 or 6.
     */
    public static boolean isProxySet() {
        boolean ret = true;
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            CommunicationManager connMgr = service.getConnectionManager();
            int flag = connMgr.getCommunicatingType(0);
            if (flag == 524288)
            {
                ConnectionBase conn = connMgr.getSession(0);
                if ((conn instanceof HttpConnPool)) {
                    ret = true;
                } else {
                    int netmode = connMgr.getNetType();

                    switch (netmode) {
                    case 5:
                    case 6:
                    case 3:
                    case 4:
                        ret = true;
                        break;
                    default:
                        ret = false;
                    }
                }
            }
            else {
                ret = false;
            }
        }
        else {
            ret = false;
        }
        // Every outcome is logged at error level under the WebView tag.
        Logger.logError("WebView","isSetProxyIP isSetProxyIPFlag=" + ret);
        return ret;
    }

    public static UserInfoCache getDataCache()
    {
        return dataCache;
    }

    public static void setServiceEnabled(boolean enabled)
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.setPushEnabled(enabled);
        }
    }

    /**
     * With no service or no push info the answer is true; otherwise the user's isMtUser flag
     * decides.
     */
    public static boolean isReady()
    {
        UserInfo userInfo = getServiceState();
        if (userInfo == null)
        {
            return true;
        }

        return userInfo.isMtUser();
    }

    /**
     * Nulls seven of the fields set by init. The page factory, listener registry, config,
     * user-info cache and remote service keep their values.
     */
    public static void resetServices()
    {
        dataProvider = null;
        tableProvider = null;
        hostHolder = null;
        stateHelper = null;
        appInfo = null;
        listener = null;
        dbHelper = null;
    }

    public static int getColor(int colorId)
    {
        // Example: colorId 15 returns the last entry, while 16 or -1 returns 0.
        if(colorId >= 0 && colorId < colors.length){
            return colors[colorId];
        }
        else
        {
            return 0;
        }
    }

    public static PushPacket getAppInfo()
    {
        return appInfo;
    }

    /**
     * Market ids counted as special are 2601–2699, 2012–2020, 2205 and 2900–3900. sendRequestAuto
     * and sendMessage both turn a match into type or protocol 2.
     */
    private static boolean isSpecialCode(int marketId)
    {
        if (((marketId >= 2601) && (marketId <= 2699)) || ((marketId >= 2012) && (marketId <= 2020))
                || (marketId == 2205) || ((marketId >= 2900) && (marketId <= 3900)) || (marketId == 2642)) {
            return true;
        }
        return false;
    }

    /**
     * Requires a running service that has push info, because the returned user info is used
     * without a null check.
     */
    public static void resetState()
    {
        UserInfo info = getServiceState();
        info.clearListeners();
    }

    /**
     * Returns false without a host; otherwise it does an exact, case-sensitive match on process
     * name across the activity manager's running processes.
     */
    public static boolean isProcessRunning(String processName)
    {
        ActivityManager manager = null;
        if (hostHolder != null)
        {
            manager = (ActivityManager) hostHolder.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        }
        else
        {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningProcess : processList)
        {
            if (runningProcess.processName.equals(processName))
            {
                return true;
            }
        }

        return false;
    }

    public static UserInfo getServiceState()
    {
        CommunicationService service = CommunicationService.getInstance();
        if(service != null){
            return service.getPushInfo();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Calls the registry's notifyListeners; the registry must have been set by init.
     */
    public static void clearListeners()
    {
        listenerRegistry.notifyListeners();
    }

    public static FunctionProperties getConfig()
    {
        return config;
    }

    public static EqDataManager getTableProvider()
    {
        return tableProvider;
    }

    /**
     * Uses protocol 2 for market ids accepted by isSpecialCode and 0 otherwise, as sendRequestAuto
     * does. Nothing is sent when the service is absent.
     */
    public static void sendMessage(int messageType, int type, int displayCount, String userInfo)
    {
        int protocol = 0;
        if (isSpecialCode(messageType))
        {
            protocol = 2;
        }

        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            service.sendMessage(messageType, type, displayCount, userInfo, protocol);
        }
    }
}
