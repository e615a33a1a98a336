/*
 * Builds the app's shared services, binds them to an Activity host and tears them down again.
 * onStart calls initialize, which creates the managers and hands them to AppServiceFacade, then
 * starts and binds CommunicationService. AppServiceConnection finishes the wiring once the service
 * is bound. onShow undoes all of this in a fixed order and drops the host. Listeners added through
 * addListener get one onRefresh and are cleared at teardown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.LogoUpgradeService;

import java.util.ArrayList;
import java.util.List;

public class AndroidAppFrame extends BasePageController {
    // 通信服务
    CommunicationService communicationService;
    /**
     * Bound in onStart and unbound in onShow, which then sets it to null.
     */
    private ServiceConnection serviceConnection = new AppServiceConnection(this);
    /**
     * Once set, and while dataSource and settings are still non-null, initialize returns at once.
     */
    private boolean initialized;
    /**
     * Raw list of Refreshable, created on the first addListener call; it holds no duplicates.
     */
    private List listeners;

    private void onExitContext(Context context) {
    }

    /**
     * Removes every listener from the end backwards and calls onRefresh on each. Working from the
     * end keeps indices valid during removal, and the list ends empty.
     */
    private void clearListeners() {
        if (this.listeners != null) {
            for (int i = this.listeners.size() - 1; i >= 0; --i) {
                ((Refreshable) this.listeners.remove(i)).onRefresh();
            }
        }
    }

    /**
     * Rebuilds every manager when not yet initialized, or after teardown has nulled dataSource or
     * settings. attach must run first, because the database adapter takes the host's Activity.
     * AppServiceFacade.init runs last so it receives the fully built set.
     */
    public void initialize() {
        if (this.initialized && this.dataSource != null && this.settings != null) {
            return;
        }

        this.dataSource = new ResourceLoader(this);
        this.dataSource.loadProperties();
        FunctionProperties functionProperties = new FunctionProperties();
        functionProperties.init();
        this.settings = new EqDataManager();
        this.settings.loadDefaults();
        this.pageManager = new ComponentResolver(this);
        this.frameGroups = new FrameGroupTable();
        this.pageJumpManager = new PageJumpManager();
        this.orientationController = new OrientationController();
        this.widgetManager = new VersionInfoProvider();
        // Opens the stock database and reads its version straight away.
        this.navigator = new StockDao(new DatabaseAdapter(this.host.getActivity(), "hexin.db"));
        this.navigator.getDbVersion();
        // Created here, so the AccountSyncManager already exists when onStart binds the service
        // and AppServiceConnection registers it.
        this.updateScheduler = new AccountSyncManager(this);
        this.toolbar = new PageFactory2();
        this.controller = new ListenerRegistry();
        this.initialized = true;
        AppServiceFacade.init(this.dataSource, this.settings, this.host, this.frameGroups, this.pageState, this.orientationController, this.widgetManager, this.resourceHolder, this.pageJumpManager, this.navigator, this.toolbar, this.controller, functionProperties);
    }

    @Override
    public void onCommand(UpdateAction request) {
        if (this.host != null) {
            this.host.dispatchRequest(request);
        }
    }

    @Override
    public void onNotify(StockHolder stockHolder) {
        this.host.handleEvent(stockHolder);
    }

    /**
     * Must run before onStart, because initialize and the service intents use the host's Activity.
     * A CommunicationService that is already running is pointed at the new Activity.
     */
    public void attach(AbstractUiManager host) {
        this.host = host;
        AppServiceFacade.setHost(host);
        if (CommunicationService.getInstance() != null) {
            CommunicationService.getInstance().setActivity(host.getActivity());
        }
    }

    /**
     * Adds a listener only once; a duplicate by equals is ignored.
     */
    public void addListener(Refreshable listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        if (this.listeners.indexOf(listener) < 0) {
            this.listeners.add(listener);
        }
    }

    /**
     * Keeps only the latest message: the four values overwrite fixed keys in the wxts_text
     * preferences, written synchronously by commit. Nothing is saved without a host or an
     * Activity.
     */
    public void saveWxtsMessage(String wxtsId, String user, String isRead, String content) {
        if (this.host != null) {
            Context context = this.host.getActivity();
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("wxts_text", Context.MODE_PRIVATE);
                preferences.edit().putString("wxtsid", wxtsId).putString("username", user).putString("is_read", isRead).putString("wxts_content", content).commit();
            }
        }
    }

    @Override
    public void onStart() {
        this.initialize();
        Intent intent = new Intent(this.host.getActivity(), CommunicationService.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(0x10000000);
        // The service is started only when no instance exists, then bound in either case with flag
        // 1, BIND_AUTO_CREATE.
        if (CommunicationService.getInstance() == null) {
            this.host.getActivity().startService(intent);
        }
        this.host.getActivity().bindService(intent, this.serviceConnection, 1);
    }

    @Override
    public void onStop() {
        if (this.host != null) {
            this.host.sendReloadMessage();
        }
    }

    @Override
    public void onDestroy() {
        if (this.host != null) {
            Handler handler = this.host.getHandler();
            if (handler != null) {
                Message message = new Message();
                // Asks the host's handler to act on message code 7; nothing is sent without a host
                // or a handler.
                message.what = 7;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Performs a full teardown despite its name. The service instance is captured first, listeners
     * get their final onRefresh, the sync timer stops, and the managers are nulled so a later
     * initialize rebuilds them.
     */
    @Override
    public void onShow() {
        Logger.logError("AndroidAppFrame", "onExitApp");
        CommunicationService service = CommunicationService.getInstance();
        clearListeners();
        this.updateScheduler.cancelTimer();
        UpdateChecker.getInstance().release();
        this.host.onPause();
        PacketSendTask.cancelAll();
        this.navigator.getDbSize();
        this.dataSource = null;
        this.settings = null;
        this.pageManager = null;
        this.frameGroups = null;
        this.pageState = null;
        this.orientationController = null;
        this.resourceHolder = null;
        WeituoYybManager.reset();
        KeepAliveManager.resetInstance();

        // The Activity is read before host is cleared, because unbinding and starting
        // LogoUpgradeService both need it.
        Context context = this.host.getActivity();
        context.unbindService(this.serviceConnection);
        this.serviceConnection = null;
        Intent intent = new Intent(context, LogoUpgradeService.class);
        intent.setFlags(0x10000000);
        context.startService(intent);
        if (ConnectionController.getInstance() != null) {
            ConnectionController.getInstance().release();
            ConnectionController.getInstance().reset();
        }
        if (service != null) {
            service.stopPush();
            service.resetSession();
        }
        this.host = null;
        AppServiceFacade.resetServices();
        this.onExitContext(context);
    }

    /**
     * Returns the stored message as a four-item list in the order id, user name, read flag,
     * content; each item is null if it was never saved. Without a host or an Activity it returns
     * null, not an empty list.
     */
    public ArrayList readWxtsMessages() {
        ArrayList wxtsMessage = null;
        if (this.host != null) {
            Context context = this.host.getActivity();
            if (context != null) {
                wxtsMessage = new ArrayList();
                SharedPreferences preferences = context.getSharedPreferences("wxts_text", Context.MODE_PRIVATE);
                wxtsMessage.add(preferences.getString("wxtsid", null));
                wxtsMessage.add(preferences.getString("username", null));
                wxtsMessage.add(preferences.getString("is_read", null));
                wxtsMessage.add(preferences.getString("wxts_content", null));
            }
        }
        return wxtsMessage;
    }

    /**
     * Does nothing while no host is attached, for example after onShow has torn the frame down.
     */
    @Override
    public void onResume() {
        if (this.host != null) {
            this.host.hidePage();
        }
    }

    @Override
    public void onPause() {
        if (this.host != null) {
            this.host.onShow();
        }
    }
}
