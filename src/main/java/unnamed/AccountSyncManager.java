/*
 * Keeps a logged-in user's web session and account data in step with the server, driven by
 * callbacks from the session and status sources. onCancel and onRefresh rebuild a cookie login URL
 * from the current user's credentials and hand it to the host. onCancel can also queue a
 * stock-list sync 90 seconds later on the shared Timer, while onTimeout sends a keep-alive and
 * runs an UpdateTask on a lazily created single-thread executor. verifyAccount picks one of two
 * server queries by user type, and cancelTimer ends the timer and detaches the name listener.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.CommunicationService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AccountSyncManager implements RefreshListener, SessionCallback, StatusCallback{

    /**
     * Created on the first onTimeout and reused afterwards, so update tasks run one at a time on
     * one thread.
     */
    ScheduledExecutorService executor;
    long period;
    AndroidAppFrame frame;
    private boolean nameChanged;
    TimeUnit unit;
    /**
     * Set to null by cancelTimer; scheduleSyncCheck needs it non-null.
     */
    Timer timer;
    UpgradeManager syncState;
    int retryCount;

    public AccountSyncManager(AndroidAppFrame frame) {
        super();
        this.executor = null;
        this.period = 15;
        this.unit = TimeUnit.SECONDS;
        this.retryCount = 0;
        this.nameChanged = false;
        this.syncState = new UpgradeManager();
        this.frame = frame;
        this.timer = new Timer();
    }

    /**
     * Builds two CRLF-separated lines, e.g. "host=auth" then
     * "url=verify?reqtype=query_account&notcheck=1&account=<name>&mode=2". The name is trimmed and
     * GB2312 URL-encoded; if that charset is unsupported, the untrimmed, unencoded name is
     * appended instead. A null name throws on trim.
     */
    private String buildAuthRequest(String username) {
        StringBuilder request = new StringBuilder();
        request.append("host=");
        request.append("auth");
        request.append("\r\n");
        request.append("url=");
        request.append("verify?reqtype=query_account");
        request.append("&notcheck=1");
        request.append("&account=");
        try {
            username = URLEncoder.encode(username.trim(), "GB2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.append(username);
        request.append("&mode=2");
        return request.toString();
    }

    private void scheduleSyncCheck(long start, long end) {
        StockListSyncTask syncTask = new StockListSyncTask(this, start, end);
        // Runs the task once, 90000 ms (90 seconds) from now, on the timer's background thread.
        this.timer.schedule(syncTask, 90000L);
    }

    /**
     * Integer division truncates toward zero, so 36 hours (129,600,000 ms) gives 1, and end before
     * start gives zero or a negative count.
     */
    final int daysBetween(long start, long end) {
        return (int) ((end - start) / 1000 / 60 / 60 / 24);
    }

    /**
     * Returns false only when both instants share a day of year and both are at or after 09:30
     * local time; every other case returns true. Only the day number is compared, so the same day
     * number in different years counts as one day. Example: 14:00 and 10:15 on one day give false;
     * 14:00 and 09:00 give true.
     */
    private boolean shouldSkipSync(long start, long end) {
        boolean proceed = true;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(start);
        c2.setTimeInMillis(end);

        // Field 6 is Calendar.DAY_OF_YEAR, 11 is HOUR_OF_DAY and 12 is MINUTE.
        int dayOfYear1 = c1.get(6);
        int dayOfYear2 = c2.get(6);

        if(dayOfYear1 == dayOfYear2) {
            int hour1 = c1.get(11);
            int minute1 = c1.get(12);
            if((hour1 > 9 || (hour1 == 9 && minute1 >= 30))) {
                int hour2 = c2.get(11);
                int minute2 = c2.get(12);
                if(hour2 > 9 || (hour2 == 9 && minute2 >= 30)) {
                    proceed = false;
                }
            }
        }

        return proceed;
    }

    /**
     * When isMtUser is true, a query is sent only if the double_authentication setting is 10000
     * and a mobile number is present, with this object as its listener. For other users, the auth
     * request is sent unless the per-user flag under "simple_database" is already set. A null
     * service state sends nothing.
     */
    final void verifyAccount() {
        Activity activity = AppServiceFacade.getHost().getActivity();
        int two_factor_method = AppServiceFacade.getConfig().getInt("double_authentication", 0);
        UserInfo userInfo = AppServiceFacade.getServiceState();
        boolean mtUser = userInfo != null && userInfo.isMtUser();
        if (mtUser) {
            if (two_factor_method == 10000) {
                String mobile = userInfo.getMobile();
                if (mobile != null && mobile.length() != 0) {
                    Md5PasswordQuery passwordquery = new Md5PasswordQuery();
                    passwordquery.setListener(this);
                    int requestId = passwordquery.register();
                    String sendReq = passwordquery.buildQueryRequest(mobile);
                    AppServiceFacade.sendRequestEx(2022, 1030, requestId, sendReq, true, true);
                }
            }
        }
        else if (userInfo != null) {
            AccountInfoReceiver accountInfo = new AccountInfoReceiver();
            if(!PrefsUtil.getBoolean(activity, "simple_database", userInfo.getUserName(), false)) {
                try {
                    // The id ties the server reply back to accountInfo; a FrameParseException here
                    // or while sending is only printed.
                    int requestId = InstanceIdPool.allocateId(accountInfo);
                    accountInfo.setRequestId(requestId);
                    String requestText = buildAuthRequest(userInfo.getUserName());
                    Logger.logError("AppNetOperationManager", "requestText=" + requestText);
                    AppServiceFacade.sendRequestEx(2016, 1002, requestId, requestText, true, true);
                }
                catch(FrameParseException rex) {
                    rex.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules a sync when the stored time is not after now and is either not positive or fails
     * the same-day 09:30 test. Example: stored 09:00 and now 14:00 on the same day schedule one;
     * stored 10:00 does not, and a stored time in the future never does.
     */
    private void syncStockListIfDue() {
        Activity activity = AppServiceFacade.getHost().getActivity();
        long currentTimeMillis = System.currentTimeMillis();
        long synTimeAfterAuthSuccess = PrefsUtil.getLong(activity, "_sp_syn_time_after_auth_success", "syn_stocklist");

        boolean inBuySellTimeInterval = currentTimeMillis - synTimeAfterAuthSuccess >= 0L;
        boolean inBuySellTimeInterval2 = currentTimeMillis - synTimeAfterAuthSuccess >= 0L;
        if(inBuySellTimeInterval2 && synTimeAfterAuthSuccess > 0) {
            inBuySellTimeInterval = this.shouldSkipSync(currentTimeMillis, synTimeAfterAuthSuccess);
        }

        if(inBuySellTimeInterval) {
            this.scheduleSyncCheck(synTimeAfterAuthSuccess, currentTimeMillis);
        }
    }

    public void registerListener() {
        UserInfo userInfo = AppServiceFacade.getServiceState();
        if (userInfo != null)
            userInfo.addListener(this);
    }

    public void unregisterListener() {
        UserInfo userInfo = AppServiceFacade.getServiceState();
        if (userInfo != null)
            userInfo.removeListener(this);
    }

    /**
     * Setting 0 pairs user name with password, 10000 pairs mobile with email; any other value or a
     * missing part sends nothing. The name is GBK-encoded, other values go in as they are, and
     * each present part adds "key=value&", giving "uname=a&passwd=b&sid=c" or, without a sid, a
     * trailing "&". Expects a non-null service state.
     */
    public void refreshLoginInfo() {
        StringBuffer url = new StringBuffer("https://www.stockportal.example/docookie.php?");
        String userName = null;
        String password = null;
        UserInfo userInfo = AppServiceFacade.getServiceState();
        int config = AppServiceFacade.getConfig().getInt("double_authentication", 0);
        if (config == 0) {
            userName = userInfo.getUserName();
            password = userInfo.getPassword();
        }
        else if (config == 10000) {
            userName = userInfo.getMobile();
            password = userInfo.getEmail();
        }
        if (userName != null && password != null) {
            String verificationCode = userInfo.getSignValid();
            String sid = userInfo.getSid();
            if (userName != null && !"".equals(userName)) {
                String tName = "";
                try {
                    // If GBK is unsupported the name is sent as an empty value.
                    tName = URLEncoder.encode(userName, "GBK");
                }
                catch (UnsupportedEncodingException e) {

                }
                url.append("uname").append("=").append(tName).append("&");
            }
            if (password != null && !"".equals(password)) {
                url.append("passwd").append("=").append(password).append("&");
            }
            if (verificationCode != null && !"".equals(verificationCode)) {
                url.append("signvalid").append("=").append(verificationCode).append("&");
            }
            if (sid != null && !"".equals(sid)) {
                url.append("sid").append("=").append(sid);
            }
            String s = url.toString();
            AbstractUiManager activityHost = AppServiceFacade.getHost();
            if (activityHost != null) {
                activityHost.sendCookieUrl(s);
            }
        }
    }

    /**
     * The timer is nulled so a repeat call skips the cancel; listener removal still runs each
     * time.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        unregisterListener();
    }

    @Override
    public void onCancel() {
        ConnectionController.getInstance().dismissAlertDialog();
        refreshLoginInfo();
        syncStockListIfDue();
    }

    @Override
    public void onRefresh() {
        refreshLoginInfo();
    }

    @Override
    public void onTimeout() {
        Activity activity = AppServiceFacade.getHost().getActivity();
        KeepAliveManager.getInstance(activity).sendKeepAlive();
        WeituoYybManager.getInstance(activity).loadInfo();
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The task runs with zero delay, queued behind any earlier task on the same executor.
        executor.schedule(new UpdateTask(this), 0, unit);
    }

    @Override
    public String getUserLicense() {
        return "AppNetOperationManager";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // Set true only when both names are non-null and differ; a null on either side resets it
        // to false.
        if (oldName != null && newName != null && !oldName.equals(newName)) {
            this.nameChanged = true;
        } else {
            this.nameChanged = false;
        }
    }

    @Override
    public void onSidChanged(String sid1, String sid2) {

    }
}
