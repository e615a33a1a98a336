/*
 * Holds one PageStackController per tab of the main menu model and routes work to them. loadTabs
 * or setTabModel builds a controller for each menu item of type 1019 and sends their PageInfo list
 * to the handler. dispatchRequest finds the tab owning an action's page id and either hands the
 * action to the current tab's controller or parks it on the target controller and asks the handler
 * to switch tabs. Tab switches and resets are posted as handler messages and carried out by
 * setCurrentTab and resetTab, the former replaying the parked action; currentTab indexes
 * controllers, so they must be loaded before most calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class TabNavigationController extends AbstractUiManager {
    /**
     * Menu model whose findIndex maps a page id to a tab.
     */
    public ItemSeriesValue tabModel;
    /**
     * Index into controllers of the visible tab.
     */
    private int currentTab = 0;
    protected List controllers = new ArrayList<>(5);

    public TabNavigationController(Activity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Only the visible tab refreshes after its reset; other tabs are reset silently.
     */
    private void resetController(int tab, int rootId) {
        if (controllers != null) {
            PageStackController controller = (PageStackController) controllers.get(tab);
            if (controller != null) {
                controller.reset(currentTab == tab, rootId);
            }
        }
    }

    /**
     * Posts message 17 with the tab under resetTabIndex rather than resetting here, so the reset
     * happens when the handler processes it; tab must be a valid index.
     */
    private void requestReset(int tab) {
        if ((PageStackController) controllers.get(tab) != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("resetTabIndex", tab);
            message.setData(bundle);
            message.what = 17;
            handler.sendMessage(message);
        }
    }

    private boolean isValidTab(int tab) {
        return controllers != null && tab >= 0 && tab < controllers.size();
    }

    private PageStackController getValidCurrentController() {
        return isValidTab(currentTab) ? (PageStackController) controllers.get(currentTab) : null;
    }

    /**
     * Calls pause on the current controller, hiding its top page and snapshotting its ids;
     * currentTab must be valid, because the null from getValidCurrentController is not checked.
     */
    @Override
    public void onShow() {
        getValidCurrentController().pause();
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 4 is handled: it runs back with exitAtRoot set on the current tab.
        switch (state) {
            case 4:
                {
                    PageStackController controller = getValidCurrentController();
                    if (controller != null) {
                        controller.back(true);
                    }
                    break;
                }
            default:
                break;
        }
    }

    public void requestPageData(int pageId, String title, String url) {
        getCurrentController().gotoPage(pageId, title, url);
    }

    /**
     * An index of -1 means the model searches from the current tab, and when it finds no tab the
     * current one is used. The app info learns the chosen tab before delivery, and a target with
     * no model drops the action.
     */
    @Override
    public void dispatchRequest(UpdateAction action) {
        int pageId = action.getValue();
        int index = action.getIndex();
        int tab = index == -1 ? currentTab : index;
        int targetTab = tabModel.findIndex(pageId, tab);
        if (targetTab == -1) {
            targetTab = currentTab;
        }
        PageStackController target = null;
        if (action != null) {
            PushPacket appInfo = AppServiceFacade.getAppInfo();
            if (appInfo != null) {
                appInfo.onResult(action, targetTab);
            }
        }
        if (targetTab >= 0 && controllers != null && targetTab < controllers.size()) {
            PageStackController candidate = (PageStackController) controllers.get(targetTab);
            if (candidate != null && candidate.getModel() != null) {
                target = candidate;
            }
        }
        // The current tab handles the action at once; for another tab, the current tab's top
        // dialog is dismissed, the action parked, and a switch requested so setCurrentTab later
        // replays it through handleResult(null).
        if (target != null && targetTab == currentTab) {
            target.handleAction(action);
        } else if (target != null) {
            ((PageStackController) controllers.get(currentTab)).dismissTopDialog();
            target.setPendingAction((Action) action);
            switchTab(targetTab);
        }
    }

    @Override
    public void handleEvent(StockHolder holder) {
        getValidCurrentController().handleResult(holder);
    }

    public void setTabModel(ItemSeriesValue tabModel) {
        this.tabModel = tabModel;
        ComponentResolver resolver = AppHolder.getFrame().getPageManager();
        // Only a model of type 3002 is expanded, and only when the frame's page manager exists.
        if (resolver != null && this.tabModel != null && this.tabModel.getType() == 3002) {
            int count = this.tabModel.getCount();
            for (int k = 0; k < count; k++) {
                Dimension item = resolver.findItem(this.tabModel, k);
                if (item != null && item.getType() == 1019) {
                    TitledComponentModel groupModel = (TitledComponentModel) item;
                    // Items of other types are skipped, so a controller's list position can differ
                    // from the menu index k it was built with.
                    PageStackController controller = new PageStackController(k);
                    controller.setModel(groupModel);
                    addController(controller);
                }
            }
        }
    }

    /**
     * Only reaches controllers that already exist; controllers added later get no listener from
     * here.
     */
    public void setPageListener(PageListener listener) {
        if (controllers != null && controllers.size() > 0) {
            int size = controllers.size();
            for (int k = 0; k < size; k++) {
                PageStackController controller = (PageStackController) controllers.get(k);
                if (controller != null) {
                    controller.setPageListener(listener);
                }
            }
        }
    }

    /**
     * Returns false for a null controller.
     */
    public boolean addController(PageStackController controller) {
        boolean added;
        if (controller != null && controllers != null) {
            controllers.add(controller);
            added = true;
        } else {
            added = false;
        }
        return added;
    }

    @Override
    public BasePage getPageView() {
        PageStackController controller = getCurrentController();
        return controller != null ? controller.peekTop() : null;
    }

    /**
     * The event is compared with the tabs' page ids: only events 6628 and 6629 that match a tab
     * request that tab's reset.
     */
    @Override
    public void onTabChanged(int event) {
        if (controllers != null) {
            int tab = findTabIndex(event);
            if (event == 6629 && tab != -1) {
                requestReset(tab);
            } else if (event == 6628 && tab != -1) {
                requestReset(tab);
            }
        }
    }

    /**
     * Matches against each controller's PageInfo page id; -1 when none matches.
     */
    public int findTabIndex(int pageId) {
        if (controllers != null && controllers.size() > 0) {
            int size = controllers.size();
            for (int k = 0; k < size; k++) {
                if (((PageStackController) controllers.get(k)).getPageId() == pageId) {
                    return k;
                }
            }
        }
        return -1;
    }

    @Override
    public PageGroup getCurrentPageState() {
        PageStackController controller = getCurrentController();
        return controller != null ? controller.getTopPageGroup() : null;
    }

    /**
     * Marks every controller destroyed, the current one first, so their later pause and
     * onIndexChanged calls do nothing.
     */
    @Override
    public void onPause() {
        if (controllers != null) {
            ((PageStackController) controllers.get(currentTab)).destroy();
            int size = controllers.size();
            for (int k = 0; k < size; k++) {
                if (k != currentTab) {
                    ((PageStackController) controllers.get(k)).destroy();
                }
            }
        }
    }

    /**
     * Posts message 3 with the tab under toTabIndex; asking for the current tab posts nothing.
     */
    public void switchTab(int tab) {
        if (tab != currentTab) {
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putInt("toTabIndex", tab);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void hidePage() {
        // Runs back on the current tab with exitAtRoot set.
        getCurrentController().back(true);
    }

    /**
     * Tab 3 gets root 2602, or 2607 when the app info allows retry; every other tab passes -3,
     * keeping its root and dropping only the pages above it.
     */
    public void resetTab(int tab) {
        if (tab == 3) {
            PushPacket appInfo = AppServiceFacade.getAppInfo();
            if (appInfo != null) {
                if (!appInfo.isRetryEnabled()) {
                    resetController(tab, 2602);
                } else {
                    resetController(tab, 2607);
                }
            } else {
                resetController(tab, 2602);
            }
        } else {
            resetController(tab, -3);
        }
    }

    /**
     * Dismisses the old tab's dialog, pauses it and hides the keyboard before the index moves;
     * then the new tab's handleResult(null) replays its parked action or refreshes it.
     */
    public void setCurrentTab(int tab) {
        if (this.currentTab != tab) {
            PageStackController controller = (PageStackController) controllers.get(this.currentTab);
            controller.dismissTopDialog();
            controller.pause();
            hideKeyboard();
            this.currentTab = tab;
            ((PageStackController) controllers.get(this.currentTab)).handleResult((StockHolder) null);
        }
    }

    /**
     * The main menu setting names the component used as tab model; the tab list is sent even when
     * no model was loaded.
     */
    public void loadTabs() {
        BasePageController frame = AppHolder.getFrame();
        ComponentResolver resolver = frame.getPageManager();
        EqDataManager settings = frame.getSettings();
        if (resolver != null && settings != null) {
            ComponentData mainMenu = settings.getMainMenu();
            if (mainMenu != null) {
                ItemBase component = resolver.findComponent(mainMenu.getValue());
                if (component instanceof ItemSeriesValue) {
                    setTabModel((ItemSeriesValue) component);
                }
            }
        }
        sendTabList();
    }

    /**
     * Null when currentTab is out of range.
     */
    public PageStackController getCurrentController() {
        return controllers != null && currentTab >= 0 && currentTab < controllers.size() ? (PageStackController) controllers.get(currentTab) : null;
    }

    /**
     * Posts message 4 carrying the PageInfo list in controller order.
     */
    public void sendTabList() {
        Message message = new Message();
        message.obj = getTabPageInfos();
        message.what = 4;
        handler.sendMessage(message);
    }

    /**
     * Null rather than empty when there are no controllers; an entry is null where a controller
     * never built its PageInfo.
     */
    public List getTabPageInfos() {
        List list;
        if (controllers != null && controllers.size() != 0) {
            int size = controllers.size();
            list = new ArrayList<>(size);
            for (int k = 0; k < size; k++) {
                list.add(((PageStackController) controllers.get(k)).getPageInfo());
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Same replay as after a tab switch, without changing tabs.
     */
    public void resumeCurrent() {
        ((PageStackController) controllers.get(currentTab)).handleResult((StockHolder) null);
    }
}
