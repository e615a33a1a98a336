/*
 * Main tabbed activity that builds the tab controller and page frame, shows the pages the
 * controller hands back, and routes keys, menu events, tab changes and activity results to that
 * controller. When the saved state carries the "killed" flag, onCreate reopens the logo screen;
 * otherwise it sets the static instance, the handler and the state holder, then wires up services
 * and receivers. Lifecycle callbacks write activityState.status and report to the communication
 * and push services. Turning to landscape hands the current page to a landscape activity and turns
 * its result into a page request. Destroying the activity kills the process.
 */
package com.evtanix.plat.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.VelraVio.android.remoteconnect.aidl.ShutdownService;
import com.VelraVio.android.remoteconnect.aidl.mIservice;
import com.VelraVio.weituo.android.R;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.QuitWeiTuoReceiver;
import com.evtanix.weituo.android.AndroidLogoActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

import unnamed.AndroidAppFrame;
import unnamed.AppHolder;
import unnamed.ComponentCache;
import unnamed.BasePageController;
import unnamed.OrientationController;
import unnamed.FunctionProperties;
import unnamed.PushManager;
import unnamed.PushPacket;
import unnamed.UserInfo;
import unnamed.ActionDispatcher;
import unnamed.UpdateAction;
import unnamed.StockInfo;
import unnamed.StockHolder;
import unnamed.AccountInfoReceiver;
import unnamed.PageInfo;
import unnamed.FrameParseException;
import unnamed.ExceptionReporter;
import unnamed.AppServiceFacade;
import unnamed.InstanceIdPool;
import unnamed.BatteryLowReceiver;
import unnamed.AlertDialogTask2;
import unnamed.ShowResultRunnable;
import unnamed.ViewInflaterFactory;
import unnamed.HexinServiceConnection;
import unnamed.StateHolder;
import unnamed.FlipAnimationListener;
import unnamed.MessageHandler;
import unnamed.BaseTabActivity;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.WeituoYybManager;
import unnamed.TableColumnConfig;
import unnamed.DrawableMap;
import unnamed.PrefsUtil;
import unnamed.PageGroup;
import unnamed.PageQueue;
import unnamed.AbstractUiManager;
import unnamed.TabNavigationController;
import unnamed.BasePage;
import unnamed.PageListener;
import unnamed.DataDecoder;
import unnamed.StyledToast;
import unnamed.Rotate3dAnimation;

/**
 * 主界面Activity
 */
public class Hexin extends BaseTabActivity implements PageListener
{

    /**
     * Shared tab controller created in setupServices; it is static so other classes can reach it,
     * and it is replaced whenever onCreate takes the normal, non-killed path.
     */
    public static TabNavigationController pageManager;

    public static Class activityClass = null;
    public static Constructor viewConstructor = null;

    /**
     * Menu identifier handed to the controller when an item is selected; setMenuId and the value
     * returned by syncMenuState in onPrepareOptionsMenu replace it.
     */
    private int menuId = 0;

    /**
     * 当前Activity实例
     */
    private static Hexin s_instance;

    /**
     * Assigned only through the static setService helper and read through getService; nothing in
     * this class sets it directly.
     */
    private mIservice m_Iservice;

    /**
     * 对话框
     */
    private Dialog alert;

    /**
     * Dialog stored through setPdDialog; onDestroy dismisses it if it is still showing.
     */
    private Dialog getPd;
    /**
     * 页面主框
     */
    private BasePageController mFrame;

    /**
     * 当前Activity状态维护类
     */
    private StateHolder activityState;

    /**
     * 解析后形成的页面信息
     */
    private StockHolder mPage;

    /**
     * 消息处理机
     * 
     * @see Hexin#dispatchState(int)
     */
    private Handler handler;

    /**
     * 服务连接类
     */
    private ServiceConnection mServiceConnection = new HexinServiceConnection(this);

    /**
     * 屏幕显示参数
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * The (Context, AttributeSet) signature that Android view classes use when inflated from XML;
     * getViewConstructorParams returns it.
     */
    private static final Class[] viewConstructorParams = new Class[] { Context.class, AttributeSet.class };

    /**
     * While true, onConfigurationChanged skips the landscape switch; it is changed from outside
     * through setOrientationLock.
     */
    private boolean orientationLock = false;

    /**
     * Registered in setupServices and unregistered in onDestroy, together with the screen on/off
     * receiver below.
     */
    private BatteryLowReceiver mBatteryLowReceiver;

    private QuitWeiTuoReceiver mQuitWeiTuoReceiver;

    /**
     * Static helpers like this one take the activity as an argument, so other classes can read or
     * set its private fields and call its private methods.
     */
    public static BasePageController getFrame(Hexin hexin)
    {
        return hexin.mFrame;
    }

    /**
     * The setters return the value they stored, so a caller can assign and use it in one
     * expression.
     */
    public static Dialog setAlert(Hexin hexin, Dialog dialog)
    {
        hexin.alert = dialog;
        return dialog;
    }

    public static mIservice setService(Hexin hexin, mIservice service)
    {
        hexin.m_Iservice = service;
        return service;
    }

    /**
     * Lets other classes switch tabs through the private dispatchState.
     */
    public static void triggerDispatchState(Hexin hexin, int index)
    {
        hexin.dispatchState(index);
    }

    /**
     * Builds the tab strip from outside; loadDrawableList also sets listLoaded, which onResume
     * needs before it notifies the frame.
     */
    public static void triggerLoadDrawableList(Hexin hexin, List list)
    {
        hexin.loadDrawableList(list);
    }

    public static boolean setOrientationLock(Hexin hexin, boolean lock)
    {
        hexin.orientationLock = lock;
        return lock;
    }

    public static Dialog setPdDialog(Hexin hexin, Dialog dialog)
    {
        hexin.getPd = dialog;
        return dialog;
    }

    public static void triggerSavePushSetting(Hexin hexin, boolean enabled)
    {
        hexin.savePushSetting(enabled);
    }

    public static boolean isOrientationLock(Hexin hexin)
    {
        return hexin.orientationLock;
    }

    public static Dialog getAlert(Hexin hexin)
    {
        return hexin.alert;
    }

    /**
     * Set in onCreate on the normal path only; the logo path leaves whatever value was there
     * before.
     */
    public static Hexin getInstance()
    {
        return s_instance;
    }

    public static Dialog getPdDialog(Hexin hexin)
    {
        return hexin.getPd;
    }

    public static Class[] getViewConstructorParams()
    {
        return viewConstructorParams;
    }

    public static mIservice getService(Hexin hexin)
    {
        return hexin.m_Iservice;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // A push launch (ACCESS equal to "PUSH" with a non-negative PUSH_ID) reaching the running
        // activity is forwarded as message 26 after a one-second delay; handlePushIntent does the
        // same for the launching intent.
        super.onNewIntent(intent);

        Bundle bundle = null;
        if (intent != null)
        {
            bundle = intent.getExtras();
        }

        if (bundle != null)
        {
            try
            {
                String pageAccess = bundle.getString("ACCESS");
                if ("PUSH".equals(pageAccess))
                {
                    // The default of -1 stands for a missing ID; any negative ID ends the handling
                    // without sending a message.
                    int pushId = bundle.getInt("PUSH_ID", -1);
                    if (pushId < 0)
                    {
                        return;
                    }
                    Message msg = new Message();
                    msg.obj = pushId;
                    msg.what = 26;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
            finally
            {
                // The finally block removes both keys even after the early return for a negative
                // ID.
                bundle.remove("ACCESS");
                bundle.remove("PUSH_ID");
            }
        }
    }

    /**
     * Stops CommunicationService and then kills this process, so nothing after this call in
     * onDestroy runs.
     */
    private void exitProcess()
    {
        // 停服务
        Intent serviceIntent = new Intent(this, CommunicationService.class);
        stopService(serviceIntent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 初始化模块
     */
    private void setupServices()
    {

        // The controller is built from s_instance and handler, so onCreate must set both before
        // calling this method.
        pageManager = new TabNavigationController(s_instance, handler);
        // The frame comes from AppHolder and is cast to AndroidAppFrame to attach the controller;
        // onRestart and onActivityResult attach it again.
        mFrame = AppHolder.getFrame();
        ((AndroidAppFrame) mFrame).attach(pageManager);
        mFrame.onStart();

        pageManager.loadTabs();

        // Battery-low and screen on/off broadcasts reach these receivers until onDestroy
        // unregisters them.
        mBatteryLowReceiver = new BatteryLowReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        registerReceiver(mBatteryLowReceiver, batteryFilter);

        mQuitWeiTuoReceiver = new QuitWeiTuoReceiver();
        IntentFilter quitWeiTuoFilter = new IntentFilter();
        quitWeiTuoFilter.addAction(Intent.ACTION_SCREEN_OFF);
        quitWeiTuoFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mQuitWeiTuoReceiver, quitWeiTuoFilter);
    }

    public ViewGroup initViews()
    {
        // Returns the parent of pageContent when that parent is a ViewGroup, and null otherwise.
        ViewGroup uiContentFrame = (ViewGroup) pageContent;
        return uiContentFrame.getParent() instanceof ViewGroup ? (ViewGroup) pageContent.getParent() : null;
    }

    public void setMenuId(int i)
    {
        menuId = i;
    }

    private void openLogoScreen()
    {
        // Used when the activity is recreated after being killed, so that startup runs again from
        // the logo activity; finish() removes this instance.
        Intent intent = new Intent(this, AndroidLogoActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing for this switch, so the
        // quit timer is not started by it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }

    /**
     * 更新选择状态 Make this component selected, if possible. <br>
     */
    private void dispatchState(int index)
    {
        // 设置当前Tab
        pageManager.setCurrentTab(index);
    }

    @Override
    public void onPageAdded(BasePage aPage)
    {
        // Posting to the handler shows the page on the main thread after the current callback
        // returns, not inside it.
        handler.post(new ShowResultRunnable(this, aPage));
    }

    @Override
    public void onPageInserted(BasePage aPage, int anInt)
    {

        // Null pages are ignored. anInt picks the transition: -1 swaps the view in at once, 1 and
        // 2 rotate, and any other value does nothing.
        if (aPage != null)
        {
            handleTransition(aPage, anInt);
        }
    }

    private void handleTransition(BasePage aPage, int anInt)
    {

        if (anInt == -1)
        {
            // The view is detached from any earlier parent first, because a view that still has a
            // parent cannot be added to another ViewGroup.
            final View cView = aPage.getPageView();
            final ViewGroup currentParent = (ViewGroup) cView.getParent();
            if (currentParent != null)
            {
                currentParent.removeView(cView);
            }
            View v = aPage.getPageView();
            if (v == null)
            {
                return;
            }
            if (pageContent != null)
            {
                pageContent.removeAllViews();
                // The two -1 values are MATCH_PARENT, so the page fills the content area in both
                // directions.
                pageContent.addView(v, new ViewGroup.LayoutParams(-1, -1));
            }

        }
        else if (anInt == 1)
        {
            // Case 1 turns the content from 0 to 90 degrees and case 2 from 360 to 270, the same
            // quarter turn in the other direction; the listener receives the page and anInt.
            startRotateAnimation(0, 90, aPage, anInt);

        }
        else if (anInt == 2)
        {
            startRotateAnimation(360, 270, aPage, anInt);
        }

    }

    private void startRotateAnimation(float fromDegrees, float toDegrees, BasePage aPage, int anInt)
    {
        // The pivot is the centre of pageContent; for example, a 480 by 800 area turns about (240,
        // 400).
        float centerX = pageContent.getWidth() / 2.0f;
        float centerY = pageContent.getHeight() / 2.0f;

        // rotate animation
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0, true);
        // Half a second long, and setFillAfter holds the last frame, so the content stays turned
        // once the animation ends.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        if (pageContent != null)
        {
            rotation.setAnimationListener(new FlipAnimationListener(this, aPage, anInt));
            pageContent.startAnimation(rotation);
        }
    }

    protected void setLayoutFactory()
    {
        LayoutInflater factory = getLayoutInflater();
        // Called from onCreateOptionsMenu only below API 14.
        factory.setFactory(new ViewInflaterFactory(this));
    }

    /**
     * 监听Tab事件 {@link TabNavigationController}
     */
    @Override
    public void onTabSelected(int oldSelectionIndex, int currentSelectionIndex)
    {
        // Selecting the tab that is already current resets it instead of switching to it.
        if (oldSelectionIndex != currentSelectionIndex)
        {
            if (currentSelectionIndex == 0)
            {
                // Tab 0 sends code 6629 to the controller before the switch. Tab 3 sends 6628 only
                // while the app info's send-only flag is set, then clears the flag so the code
                // goes out only once.
                pageManager.onTabChanged(6629);
            }
            else if (currentSelectionIndex == 3)
            {
                if (AppHolder.getFrame() != null)
                {
                    PushPacket _pp = AppServiceFacade.getAppInfo();
                    if (_pp != null)
                    {
                        if (_pp.isSendOnly())
                        {
                            pageManager.onTabChanged(6628);
                            _pp.setSendOnly(false);
                        }
                    }
                }
            }
            dispatchState(currentSelectionIndex);
        }
        else
        {
            pageManager.resetTab(oldSelectionIndex);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        StockInfo _holder;
        // Request code 1 is the landscape activity started by switchToLandscape; its extras carry
        // the stock and the portrait page ID to return to.
        if (requestCode == 1)
        {
            if (mFrame != null && data != null)
            {
                if (mFrame instanceof AndroidAppFrame)
                {
                    ((AndroidAppFrame) mFrame).attach(pageManager);
                }

                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    String code = bundle.getString("stockCode");
                    String name = bundle.getString("stockName");

                    int pageId = bundle.getInt("portraitFrameId");
                    // The name is looked up only when a code came back without a name, and only
                    // then is a holder built; every other combination leaves the holder null.
                    if (code != null && name == null)
                    {
                        name = AppServiceFacade.getValueByKey(code);
                        _holder = new StockInfo(name, code);
                    }
                    else
                    {
                        _holder = null;
                    }
                    // mPage waits here until onResume passes it to the frame and clears it.
                    mPage = new StockHolder(pageId);
                    mPage.setInfo(_holder);
                    pageManager.requestPageData(pageId, code, name);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 屏幕方向变化时，横屏则切换到横屏页面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Orientation changes are handled only while no landscape hand-off is active, the state
        // holder is not terminal and orientationLock is off. Exceptions from this block are
        // printed and not rethrown.
        if (!activityState.active && !activityState.isTerminalState() && !orientationLock)
        {
            try
            {
                if (!activityState.active && !activityState.isTerminalState())
                {
                    AbstractUiManager baseHost = AppServiceFacade.getHost();
                    if (baseHost != null)
                    {
                        PageGroup tempPageState = baseHost.getCurrentPageState();
                        tempPageState.getPageId();
                    }
                    if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation)
                    {
                        switchToLandscape();
                    }
                    else
                    {
                        int orientation = newConfig.orientation;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Activity创建时初始化，被系统回收后重建则开启启动页
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A launch extra equal to "hexin4321" marks the logo as already shown in the application.
        String log = getIntent().getStringExtra("hexin1234");
        System.out.println("Hexin_onCreate:flag=" + log);
        boolean firstValue = "hexin4321".equals(log);
        if (firstValue)
        {
        	
            HexinApplication.instance.setLogoShown(true);
        }
        
        //ActionBar
        if (Build.VERSION.SDK_INT >= 14)
        {
        	 getActionBar ().setDisplayHomeAsUpEnabled (true);
             getActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.action_bar));
           
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        mDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Scale is densityDpi divided by 100; for example, 240 dpi gives 2.4 and 160 dpi gives
        // 1.6.
        TableColumnConfig.scale = mDisplayMetrics.densityDpi / 100.0f;

        // onSaveInstanceState writes "killed" as true, so a bundle that carries it means the
        // system destroyed and recreated the activity. Startup then restarts from the logo screen
        // and none of the setup below runs.
        if (wasKilled(savedInstanceState))
        {
            openLogoScreen();
            return;

        }
        else
        {
            // Order matters: s_instance and handler must exist before setupServices builds the
            // controller, and activityState must exist before the lifecycle callbacks write its
            // status.
            s_instance = this;
            // 消息机
            handler = new MessageHandler(this);
            // 初始化状态维护类
            activityState = new StateHolder(this);
            setupServices();

            ExceptionReporter.hasPendingReports(this);

            // Runs AlertDialogTask2 once, 6 seconds from now.
            scheduleTimeout();

            // This activity is registered with the shutdown service only if that service already
            // exists.
            if (ShutdownService.getInstance() != null)
            {
                ShutdownService.getInstance().setHexin(this);
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = true;

        // Keeps the first menu it is given; onPrepareOptionsMenu replaces it on every preparation.
        if (this.menu == null)
        {
            setMenu(menu);
        }

        if (Build.VERSION.SDK_INT >= 14)
        {
        	// From API 14 two fixed items, with IDs 6034 and 6815, go into the overflow. Below API
        	// 14 the layout factory is installed and the base class builds the menu.
        	MenuItem mi1 =menu.add(Menu.FIRST,6034,0, getResources().getString(R.string.wt_menu_shezhi));
        	MenuItem mi2 =menu.add(Menu.FIRST,6815,0, getResources().getString(R.string.wt_help));
        	
 
        	
        	mi1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        	mi2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        	
        }
        else
        {
        	setLayoutFactory();
            result = super.onCreateOptionsMenu(menu);
        }
       
            
        return result;
    }

    @Override
    protected void onDestroy()
    {

        // Teardown runs in this order: base destroy, service state 5, receivers, quit check,
        // dialog and toast, cache release, state reset, then exitProcess. exitProcess must stay
        // last because it kills the process. An exception at any step skips every step after it,
        // exitProcess included.
        try

        {
            super.onDestroy();

            CommunicationService commService = CommunicationService.getInstance();
            if (commService != null)
            {
                commService.setState(5);

            }
            unregisterReceiver(mBatteryLowReceiver);

            unregisterReceiver(mQuitWeiTuoReceiver);

            ((HexinApplication) getApplication()).checkWeituoQuit();

            if (getPd != null && getPd.isShowing())
            {
                getPd.dismiss();
            }

            StyledToast.cancelCurrent();

            // 释放 资源
            ComponentCache.getInstance().releaseAll();

            AppServiceFacade.resetState();

            exitProcess();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 监听按键，menu大小为零时不显示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // From API 14 the menu key is consumed when the menu is empty or when the current page
        // view reports isPageCached.
        if (AppUtils.isSdkAtLeast14())
        {
            if (keyCode == KeyEvent.KEYCODE_MENU && menu != null && menu.size() == 0)
            {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU && AppUtils.isSdkAtLeast14())
            {
                AbstractUiManager baseHost = AppServiceFacade.getHost();
                if (baseHost != null && baseHost.getPageView().isPageCached())
                {
                    return true;
                }
            }
        }

        // The search key dispatches UpdateAction(1, 2299) and the back key goes to the controller.
        // Both return true, so the system's default handling does not run for them.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            UpdateAction _act = new UpdateAction(1, 2299);
            ActionDispatcher.dispatch(_act);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            pageManager.onStateChanged(keyCode);
        }
        else
        {
            result = super.onKeyDown(keyCode, event);

        }

        return result;

    }

    /**
     * 菜单选择监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Every non-null selection goes to the controller with the current menuId and is reported
        // as consumed.
        if (item != null)
        {
            pageManager.onMenuItemSelected(menuId, item);
        }
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {

        super.onOptionsMenuClosed(menu);
    }

    /**
     * 运行前台暂停处理
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // The push manager drops its context while the activity is paused; onResume gives it back.
        PushManager.getInstance().clearContext();

        // Status values written by the lifecycle callbacks: 2 on restart, 3 on start, 4 on stop, 5
        // on pause and 6 on resume.
        activityState.status = 5;
        if (mFrame != null)
        {
            mFrame.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // 动态修改Menu
        setMenu(menu);

        if (pageManager != null)
        {
            // The controller receives the old menuId and returns the one to keep for the next
            // selection.
            menuId = pageManager.syncMenuState(menuId);
        }
        // Below API 14 the menu is always shown; from API 14 the base class decides.
        boolean result = Build.VERSION.SDK_INT < 14 ? true : super.onPrepareOptionsMenu(menu);
            
        return result;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // The account check runs only when the app info is neither broadcast nor silent. Coming
        // back from the landscape screen, switchToLandscape has set broadcast, so the check is
        // skipped. The broadcast flag is cleared in both cases.
        if (AppHolder.getFrame() != null)
        {
            PushPacket appInfo = AppServiceFacade.getAppInfo();
            if (appInfo != null)

            {
                boolean bCase = appInfo.isBroadcast();
                boolean silent = appInfo.isSilent();

                if (!bCase && !silent)
                {
                    ensureAccountRecorded();
                }
                appInfo.setBroadcast(false);
            }
        }

        activityState.status = 2;
        ((AndroidAppFrame) mFrame).attach(pageManager);

    }

    /**
     * Activity熄屏或弹出其他隐藏Activity后恢复处理
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        PushManager.getInstance().setContext(this);
        activityState.status = 6;

        // Once the tabs are loaded and no landscape hand-off is active, the frame is notified with
        // the pending mPage, or with null while silent. The orientation is then checked again in
        // case the device is already in landscape.
        if (listLoaded && !activityState.active)
        {
            PushPacket appInfo = AppServiceFacade.getAppInfo();
            if (appInfo != null)
            {

                if (!appInfo.isSilent())
                {
                    mFrame.onNotify(mPage);
                    mPage = null;
                }
                else
                {
                    mFrame.onNotify((StockHolder) null);
                }

                appInfo.setBroadcast(false);
            }

            Configuration mConfiguration = this.getResources().getConfiguration();
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {

                switchToLandscape();

            }
            else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
            {

            }

        }
        else if (activityState.active)
        {
            // Resuming after a landscape hand-off only clears the flag, so the next resume does
            // the normal work.
            activityState.active = false;
        }

    }

    private void switchToLandscape()
    {
        PageGroup lastPageState = pageManager.getCurrentPageState();
        // pairedOrientation maps the current page ID to its landscape counterpart. A result of 0
        // means there is none, and the activity is then held in portrait (1 is
        // SCREEN_ORIENTATION_PORTRAIT).
        int newRequestId = OrientationController.pairedOrientation(lastPageState.getPageId(), 0);
        if (newRequestId != 0)
        {
            // While set, this flag makes onConfigurationChanged and onResume skip their landscape
            // handling until the landscape activity returns.
            activityState.active = true;

            // The page title is sent on as the stock code.
            String stockCode = lastPageState.getTitle();

            // Page states are saved, and the top page group is refreshed, before the landscape
            // screen takes over.
            BasePage _page = pageManager.getPageView();
            if (_page instanceof PageGroup)
            {
                PageGroup gr = (PageGroup) _page;
                gr.savePageStates();
            }
            if (_page instanceof PageQueue)
            {
                ((PageQueue) _page).refreshTopPageGroup();
            }

            PushPacket appInfo = AppServiceFacade.getAppInfo();
            if (appInfo != null)
            {

                // A set broadcast flag makes onStop skip starting the push SDK and makes onRestart
                // skip the account check while the landscape screen is up.
                appInfo.setBroadcast(true);
            }
            Intent intent = new Intent();
            intent.setClass(this, LandscapeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();

            bundle.putInt("landscapeFrameId", newRequestId);
            bundle.putString("stockCode", stockCode);

            intent.putExtras(bundle);
            // Request code 1 routes the answer to onActivityResult, which rebuilds the portrait
            // page.
            startActivityForResult(intent, 1);
        }
        else
        {
            Hexin.this.setRequestedOrientation(1);
        }

    }

    /**
     * Activity在Destroy之前被系统回收，这里可以存储一些对象状态信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Only the killed flag is written; wasKilled reads it back in onCreate to choose the logo
        // path.
        outState.putBoolean("killed", true);
    }

    @Override
    protected void onStart()
    {

        // Binds by an intent whose action is the AIDL interface's class name; BIND_AUTO_CREATE
        // creates the service if it is not already running.
        Intent aidlIntent = new Intent(mIservice.class.getName());
        bindService(aidlIntent, mServiceConnection, BIND_AUTO_CREATE);

        CommunicationService comService = CommunicationService.getInstance();
        if (comService != null)
        {
            // Reports this client as "Hexin" with state 1; onStop reports state 2.
            comService.updateClient("Hexin", 1);
        }
        ((HexinApplication) getApplicationContext()).checkWeituoQuit();
        super.onStart();
        if (handler != null)
        {
            // Message 23 is sent only once a handler exists.
            handler.sendEmptyMessage(23);
        }
        activityState.status = 3;

    }

    @Override
    protected void onStop()
    {

        CommunicationService comService = CommunicationService.getInstance();
        if (comService != null)
        {
            comService.updateClient("Hexin", 2);

            PushPacket appInfo = AppServiceFacade.getAppInfo();
            // The push SDK starts only when the app info is missing, or is neither broadcast nor
            // silent, and ping_record_available is nonzero. A missing config counts as 0.
            if (appInfo == null || !appInfo.isBroadcast() && !appInfo.isSilent())
            {
                FunctionProperties properties = AppServiceFacade.getConfig();
                if ((properties != null ? properties.getInt("ping_record_available", 0) : 0) != 0)
                {
                    comService.initPushSdk();
                }

            }
        }
        else
        {
            Logger.logDebug("Hexin", "CommunicationService is null ");
        }

        super.onStop();
        if (activityState != null)
        {
            activityState.status = 4;
        }

    }

    private boolean wasKilled(Bundle savedInstanceState)
    {
        // False for a null bundle or a missing key.
        return savedInstanceState != null ? savedInstanceState.getBoolean("killed", false) : false;
    }

    /**
     * 用户离开应用时执行事件
     */
    @Override
    protected void onUserLeaveHint()
    {

        ((HexinApplication) getApplicationContext()).startQuitTimer();
        // The application's quit timer has already been started at this point; activity switches
        // started with FLAG_ACTIVITY_NO_USER_ACTION do not reach this method.
        super.onUserLeaveHint();
    }

    /**
     * 保存当前用户的推送开关，无用户时保存到默认项
     */
    private void savePushSetting(boolean enabled)
    {
        // The setting is stored under the logged-in user's name, or under "is_new_push" when no
        // user is present; commit writes it synchronously.
        SharedPreferences mPreferences =
                getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);

        if (mPreferences != null)
        {
            SharedPreferences.Editor editor = mPreferences.edit();

            UserInfo _ui = AppServiceFacade.getServiceState();
            if (_ui != null)
            {
                editor.putBoolean(_ui.getUserName(), enabled);
            }
            else
            {
                editor.putBoolean("is_new_push", enabled);
            }

            editor.commit();
        }
    }

    private void scheduleTimeout()
    {
        Timer timer = new Timer();
        // Each call makes a new Timer and passes it to the task together with this activity.
        timer.schedule(new AlertDialogTask2(this, timer), 6000);
    }

    public static void triggerAccountProcessing(Hexin subject)
    {
        subject.processAccountInfo();
    }

    /**
     * Set only at the end of loadDrawableList; until then onResume neither notifies the frame nor
     * checks the orientation.
     */
    private boolean listLoaded = false;

    /**
     * 未绑定手机号时发送账号验证请求
     */
    private void ensureAccountRecorded()
    {

        // A verification request is sent only for a user whose isMtUser is false, who has no
        // stored mobile number and who has no true flag under their name in simple_database.
        boolean isNew = false;
        UserInfo info = AppServiceFacade.getServiceState();

        if (info != null && info.isMtUser())
        {
            isNew = true;
        }

        String mobile = null;
        if (info != null)
        {
            mobile = info.getMobileRecord();
        }

        if (info != null && !isNew && (mobile == null || "".equals(mobile)))
        {
            AccountInfoReceiver rp = new AccountInfoReceiver();

            boolean flag = PrefsUtil.getBoolean(this, "simple_database", info.getUserName(), false);

            if (!flag)
            {
                rp.setVerified(false);
                try
                {
                    // The ID allocated for the receiver is set on it and sent along with the
                    // request.
                    int iRequestId = InstanceIdPool.allocateId(rp);
                    rp.setRequestId(iRequestId);

                    AppServiceFacade.sendRequestEx(2016, 1002, iRequestId, buildVerifyRequest(info.getUserName()), true,
                            true);
                }
                catch (FrameParseException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成账号验证请求内容
     */
    private String buildVerifyRequest(String account)
    {
        try
        {
            // The account is trimmed and URL-encoded as GB2312; for example, "abc 1" becomes
            // "abc+1". If the encoding throws, the original untrimmed value is used.
            account = URLEncoder.encode(account.trim(), "GB2312");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        // The text is "host=auth", a CRLF, then a verify URL that carries the encoded account and
        // mode=2.
        builder.append("host=auth\r\nurl=verify?reqtype=query_account&notcheck=1&account=").append(account)
                .append("&mode=2");
        return builder.toString();
    }

    /**
     * 通过AIDL交互获得账号数据和手机号码
     */
    private void processAccountInfo()
    {
        try
        {
            // The remote data is decoded with key "1" and split on colons. When field 1 is "1",
            // field 4 equal to "0" sets syncRequired, and fields 5 and 3 become the name and code
            // of the requested StockInfo.
            if (AppServiceFacade.getRemoteService().getData() != null)
            {
                String userName = DataDecoder.decode(AppServiceFacade.getRemoteService().getData(), "1");
                String[] useraccount = userName.split(":");
                PushPacket appInfo = AppServiceFacade.getAppInfo();
                if (appInfo != null)
                {
                    appInfo.setParams(useraccount);
                    if (useraccount[1].equals("1"))
                    {
                        if (useraccount[4].equals("0"))
                        {
                            appInfo.setSyncRequired(true);
                        }
                        else
                        {
                            appInfo.setSyncRequired(false);
                        }
                        appInfo.setRequest(new StockInfo(useraccount[5], useraccount[3]));
                    }
                }
                // The remote data is cleared after use, so the same data is not processed twice.
                AppServiceFacade.getRemoteService().setData(null);
            }
            System.out.println("phoneNum=" + AppServiceFacade.getRemoteService().getInfo());
            String phoneNum;

            // A phone number from the service is saved, and the login component calls requestYYB
            // unless it is still on its first request.
            if (AppServiceFacade.getRemoteService().getInfo() != null)
            {
                phoneNum = AppServiceFacade.getRemoteService().getInfo();
                WeituoYybManager.getInstance(this).saveMobile(phoneNum);
                if (WeituoLogin.weituoLoginInstance != null)
                {
                    if (!WeituoLogin.weituoLoginInstance.isFirstRequst)
                    {
                        WeituoLogin.weituoLoginInstance.requestYYB();
                    }
                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    private void handlePushIntent()
    {
        // Same push handling as onNewIntent, but for the launching intent. It is called from
        // loadDrawableList, so the message arrives once the tabs exist. Null or empty extras
        // return before the bundle is touched.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null)
        {
            if (bundle.isEmpty())
            {
                return;
            }
        }
        else
        {
            return;
        }

        try
        {

            String pageAccess = bundle.getString("ACCESS");
            if ("PUSH".equals(pageAccess))
            {
                int pushId = bundle.getInt("PUSH_ID", -1);
                if (pushId < 0)
                {
                    return;
                }

                Message msg = new Message();
                msg.obj = pushId;
                msg.what = 26;
                handler.sendMessageDelayed(msg, 1000);
            }
        }
        finally
        {
            bundle.remove("ACCESS");
            bundle.remove("PUSH_ID");
        }
    }

    private void loadDrawableList(List dList)
    {
        PageInfo word;

        // Each entry is a PageInfo. Its icon key maps through DrawableMap, with default_image as
        // the fallback, and one subtab is added per entry.
        for (int i = 0, len = dList.size(); i < len; i++)
        {
            word = (PageInfo) dList.get(i);

            // 设置TAB图标信息
            int rd = R.drawable.default_image;

            rd = DrawableMap.getDrawable(word.getIconKey(), rd);
            addSubtab(word.getName(), getResources().getDrawable(rd));
        }

        // With every tab in place, the first tab is focused, this activity listens for pages, the
        // current page resumes, and any push in the launching intent is handled. listLoaded is
        // then set for onResume.
        focusTab(0);
        pageManager.setPageListener(this);
        pageManager.resumeCurrent();
        handlePushIntent();
        listLoaded = true;
    }

}
