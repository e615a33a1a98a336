/*
 * Application object that keeps shared state: a static instance, selection state, the current
 * account, the trade listener and the logo flag. It also runs the trading quit logic. When the
 * user leaves, startQuitTimer schedules InitTask after a stored timeout. checkWeituoQuit runs when
 * the main activity starts or is destroyed: if quitPending is set, which happens from outside, it
 * sends the host to page 2602 while a page from the listed ranges is shown, and it always cancels
 * the timer. scheduleQuitAlarm sets or cancels a wake-up alarm that broadcasts to
 * QuitWeiTuoReceiver.
 */
package com.evtanix.plat.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.evtanix.app.QuitWeiTuoReceiver;

import java.util.Timer;

import unnamed.PushPacket;
import unnamed.UpdateAction;
import unnamed.StockInfo;
import unnamed.EqPageNode;
import unnamed.AppServiceFacade;
import unnamed.InitTask;
import unnamed.PrefsUtil;
import unnamed.AbstractUiManager;
import unnamed.PageGroup;
import unnamed.SelectionState;

/**
 * 应用全局Application类
 */
public class HexinApplication extends Application
{
    /**
     * 全局静态实例，参见Singleton模式
     */
    public static HexinApplication instance = null;

    /**
     * 
     * @see SelectionState
     */
    private SelectionState pageSettings = null;

    /**
     * 当前账号数据集
     */
    private StockInfo currentAccount = null;

    private long lastPauseTime = 0;

    private long lastResumeTime = 0;

    /**
     * 倒计时
     */
    private Timer quitTimer = null;

    /**
     * Set through setQuitPending; cleared by startQuitTimer and by checkWeituoQuit.
     */
    private boolean quitPending = false;
    
    private EqPageNode tradeListener = null;
    
    
    private int lastWeituoState = -1;
    
    

    /**
     * @return the quitTimer of the application
     */
    public static Timer getQuitTimer(HexinApplication application)
    {
        return application.quitTimer;
    }

    /**
     * @param quitTimer
     *            the quitTimer to set
     */
    public static Timer setQuitTimer(HexinApplication application, Timer quitTimer)
    {
        application.quitTimer = quitTimer;
        return quitTimer;
    }

    /**
     * @param quitPending
     *            the quitPending to set
     */
    public static boolean setQuitPending(HexinApplication application, boolean quitPending)
    {
        application.quitPending = quitPending;
        return quitPending;
    }

    /**
     * 取消Timer
     */
    private void cancelQuitTimer()
    {
        if (quitTimer != null)
        {
            // A cancelled Timer cannot schedule again, so the reference is dropped and
            // startQuitTimer creates a new one.
            quitTimer.cancel();
            quitTimer = null;
        }
    }

    /**
     * Kept from the last scheduling so that a zero or negative delay can cancel the alarm.
     */
    private AlarmManager m = null;

    /**
     * 设置定时器
     * 
     * @param delayInMins
     *            计时时间(分钟)
     */
    public void scheduleQuitAlarm(int delayInMins)
    {
        Intent intent = new Intent(this, QuitWeiTuoReceiver.class);
        // The same intent with request code 0 yields a matching PendingIntent, which
        // AlarmManager.cancel needs to find the alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (delayInMins > 0)
        {
            m = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The delay is in minutes; for example, 5 sets the alarm 300000 ms from now on the
            // wall clock and wakes the device.
            m.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000 * delayInMins, sender);
        }
        else if (m != null)
        {
            m.cancel(sender);
            m = null;
        }
    }

    public void setCurrentAccount(StockInfo currentAccount)
    {
        this.currentAccount = currentAccount;
    }

    public void setTradeListener(EqPageNode tradeListener)
    {
        this.tradeListener = tradeListener;
    }
    
    public void setPageSettings(SelectionState state)
    {
        this.pageSettings = state;
    }

    private boolean logoShown = false;

    public void setLogoShown(boolean flag)
    {
        logoShown = flag;
    }

    public boolean isLogoShown()
    {

        return logoShown;
    }

    /**
     * 获取页面层级信息
     */
    public SelectionState getPageSettings()
    {
        return pageSettings;
    }

    public EqPageNode getTradeListener()
    {
        return tradeListener;
    }

    /**
     * 获取当前用户的资产账号
     */
    public StockInfo getCurrentAccount()
    {
        return currentAccount;
    }

    public void startQuitTimer()
    {
        // quitPending is cleared first. A task is scheduled only when app info exists, retry is
        // enabled and a timeout is stored; -1 means none is stored. For example, 10 gives 600000
        // ms.
        quitPending = false;

        PushPacket appInfo = AppServiceFacade.getAppInfo();
        if (appInfo != null)
        {
            if (appInfo.isRetryEnabled())
            {
                // 检测状态
                if (quitTimer == null)
                {
                    quitTimer = new Timer();
                }
                int quitTime =
                        PrefsUtil.getInt(getApplicationContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", -1);
                if (quitTime != -1)
                {
                    quitTimer.schedule(new InitTask(this), quitTime * 60 * 1000);
                }
            }
        }
    }

    public void checkWeituoQuit()
    {
        if (quitPending)
        {
            // 当前为交易页面时跳到交易首页
        	
            AbstractUiManager baseHost = AppServiceFacade.getHost();
            if (baseHost != null)
            {
                PageGroup pageState = baseHost.getCurrentPageState();
                // The page ID string is parsed as an int; 2616 lies outside both ranges.
                int pageId = Integer.valueOf(pageState.getPageId());
                if ((pageId >= 2601 && pageId <= 2615) || (pageId >= 2617 && pageId <= 2699))
                {
                    // 直接刷新,跳到交易首页
                    baseHost.dispatchRequest(new UpdateAction(0, 2602));
                }
            }
            quitPending = false;
        }
        // The timer is cancelled on every call, whether or not a quit was pending.
        cancelQuitTimer();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        
    }

}
