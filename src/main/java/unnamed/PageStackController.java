/*
 * Keeps one tab's page stack: an ArrayList of BasePage with the root at index 0 and the visible
 * page at the end. Actions enter through handleAction, which either reuses a page already on the
 * stack (feeding it the action's data and popping down to it) or builds one via createPage and
 * pushes it; back, popTop, popTo and reset shrink the stack. Every push or pop ends in refresh,
 * which reports the top page to the PageListener, shows it and announces the nearest page group's
 * id. setModel or setRootPage must run first because they create the stack, and setPageListener
 * must be called before any refresh.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

public class PageStackController implements IndexListener, PageQueueListener {
    /** Pages that only show a "back to portrait" notice when back is pressed at the root. */
    public static int[] landscapePageIds = { 2238, 2239, 2240, 2241, 2242, 2248, 2249, 2257, 2215, 2217, 2224, 2226, 2796 };
    /** Pages whose value setter is prepared before it is handed over. */
    public static int[] preparedSetterPageIds = { 2214, 2216, 2223, 2225, 2221 };
    /** Rows of {top page id, page id below it, back target}. */
    public static int[][] backTargets = new int[][]{{2794, 2201, -1}, {2246, 2203, -1}, {2247, 2204, -1}, {2793, 2221, -1}};
    protected TitledComponentModel model;
    /**
     * Page ids of the stack from bottom to top, captured by pause.
     */
    protected int[] pageIdSnapshot;
    /**
     * Raw list of BasePage objects, root at index 0 and visible page last; null until setRootPage
     * runs, and replaced wholesale each time it does.
     */
    ArrayList stack;
    /**
     * Built by createPageInfo from the model; its page id identifies this controller to getPageId,
     * findCachedPage and the tab controller's findTabIndex.
     */
    protected PageInfo pageInfo;
    /**
     * An action parked by setPendingAction, replayed or dropped and then cleared the next time
     * handleResult gets a null holder.
     */
    private Action pendingAction;
    private PageListener pageListener;
    /**
     * Set by destroy; once true, pause and onIndexChanged do nothing.
     */
    protected boolean destroyed = false;
    /**
     * Page id of the root; reset falls back to it when given 0.
     */
    protected int rootPageId = 0;
    /**
     * Position of this controller in the tab list; back compares it with
     * AbstractUiManager.defaultType to decide whether a lone root page gets the special root
     * handling.
     */
    protected int tabIndex;

    public PageStackController(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Looks up the backTargets row matching the ids of the top page and the page below, reading a
     * PageQueue's id from its current page group; for example top 2246 over 2203 matches the
     * second row and yields its third value, -1. A null page or an unmatched pair gives -1, and
     * the result becomes popTop's refresh index.
     */
    private int getBackTarget(BasePage top, BasePage below) {
        int target = -1;
        if (top != null && below != null) {
            int length = backTargets.length;
            int topId = top instanceof PageGroup ? top.getPageId()
                    : top instanceof PageQueue ? ((PageQueue) top).getCurrentPageGroup().getPageId() : -1;
            int belowId = below instanceof PageGroup ? below.getPageId()
                    : below instanceof PageQueue ? ((PageQueue) below).getCurrentPageGroup().getPageId() : -1;
            for (int row = 0; row < length; row++) {
                // Rows whose length is not three are skipped, so a short row cannot be indexed
                // past its end.
                if (backTargets[row].length == 3 && topId == backTargets[row][0] && belowId == backTargets[row][1]) {
                    return backTargets[row][2];
                }
            }
            return target;
        }
        return target;
    }

    /**
     * Never removes the root: with only one page left it does nothing. The removed page is hidden
     * and closed before refresh shows the new top.
     */
    private void popTop(int index, boolean notify) {
        if (stack.size() > 1) {
            BasePage top = (BasePage) stack.remove(stack.size() - 1);
            hidePage(top);
            closePage(top);
            refresh(notify, index);
        }
    }

    /**
     * Pops every page above the given one, dismissing dialogs as it goes, and returns true only
     * when the page was found on the stack; the search uses identity, not equals.
     */
    private boolean popTo(BasePage page, int index, boolean force) {
        boolean popped = false;
        if (page != null && stack != null) {
            int size = stack.size();
            int position = size - 1;
            // Scans downward from the top; position ends at -1 when the page is absent, and then
            // nothing is removed.
            while (true) {
                if (position < 0) {
                    position = -1;
                    break;
                }
                if (stack.get(position) == page) {
                    break;
                }
                position--;
            }
            if (position >= 0) {
                // The popped value given to refresh is true when force is set or a non-dialog page
                // was removed, but the method still returns true for any found page.
                boolean onlyDialogs = true;
                for (int k = size - 1; k > position; k--) {
                    BasePage removed = (BasePage) stack.remove(k);
                    if (removed instanceof DialogComponent) {
                        ((DialogComponent) removed).dismiss();
                    } else {
                        onlyDialogs = false;
                    }
                    closePage(removed);
                }
                if (force || !onlyDialogs) {
                    popped = true;
                }
                refresh(popped, index);
                popped = true;
            }
            return popped;
        }
        return popped;
    }

    /**
     * Asks the shared ComponentCache for a page cached under this controller's page id and the
     * target page id.
     */
    private BasePage findCachedPage(int pageId) {
        return ComponentCache.getInstance().resolve(getPageId(), pageId);
    }

    /**
     * A cached page is recycled and treated as a PageQueue, with the action delivered to the queue
     * slot holding the page id; otherwise a fresh page is resolved and given the action's
     * parameter. Either way it gets this controller as listener, and null comes back when neither
     * source yields a page.
     */
    private BasePage createPage(UpdateAction action) {
        int pageId = action.getValue();
        BasePage page = findCachedPage(pageId);
        if (page != null) {
            page.onRecycle();
            PageQueue queue = (PageQueue) page;
            queue.handleMessage(queue.indexOfPageId(pageId), action);
        } else {
            page = AppServiceFacade.getResolvedItem(pageId);
            ActionParam param = action.getParam();
            if (page != null && param != null) {
                page.setPageData(param);
            }
        }
        if (page != null) {
            attachListener(page);
        }
        return page;
    }

    /**
     * Reopens the page whose id the holder carries, passing along the title and url of the current
     * top page group; both are null when no page group is on top.
     */
    private void handleStockHolder(StockHolder holder) {
        String url = null;
        PageGroup group = findTopPageGroup();
        String title;
        if (group != null) {
            title = group.getTitle();
            url = group.getUrl();
        } else {
            title = null;
        }
        gotoPage(holder.getId(), title, url);
    }

    /**
     * Hides the current top, clears pages at the new page's level or deeper, then appends and
     * refreshes; returns false and changes nothing when the page or the stack is null.
     */
    private boolean push(BasePage page, int index) {
        boolean pushed;
        if (page != null && stack != null) {
            if (stack.size() > 0) {
                hidePage((BasePage) stack.get(stack.size() - 1));
            }
            removeSameOrDeeperPages(page);
            stack.add(page);
            refresh(true, index);
            pushed = true;
        } else {
            pushed = false;
        }
        return pushed;
    }

    /** Removes every page from the top whose level is not below the given page's level. */
    private void removeSameOrDeeperPages(BasePage page) {
        // Levels come from getPageNumber: pushing a level-2 page over levels 1, 2, 3 closes the 3
        // and the 2 and keeps the 1. The root is not spared, so if its level is not below the new
        // page's level it is closed too.
        int level = levelOf(page);
        for (int k = stack.size() - 1; k >= 0; k--) {
            BasePage existing = (BasePage) stack.get(k);
            if (levelOf(existing) < level) {
                break;
            }
            if (existing instanceof DialogComponent) {
                ((DialogComponent) existing).dismiss();
            }
            closePage((BasePage) stack.remove(k));
        }
    }

    private boolean isLandscapePage(int pageId) {
        boolean found = false;
        int length = landscapePageIds.length;
        for (int k = 0; k < length; k++) {
            if (pageId == landscapePageIds[k]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Null pages count as level 0.
     */
    private int levelOf(BasePage page) {
        return page != null ? page.getPageNumber() : 0;
    }

    private boolean isPreparedSetterPage(int pageId) {
        boolean found = false;
        int length = preparedSetterPageIds.length;
        for (int k = 0; k < length; k++) {
            if (pageId == preparedSetterPageIds[k]) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void hidePage(BasePage page) {
        page.onHide();
    }

    private void closePage(BasePage page) {
        page.onClose();
    }

    /**
     * Dialogs report dismissal and page queues report focus changes back to this controller; other
     * page kinds and null get no listener.
     */
    private void attachListener(BasePage page) {
        if (page instanceof DialogComponent) {
            ((DialogComponent) page).setDismissListener(this);
        } else if (page instanceof PageQueue) {
            ((PageQueue) page).addListener(this);
        }
    }

    /**
     * Starts the activity named by the gpad_componentname and gpad_classname string resources
     * through the host activity; it returns early when the host exists but has no activity.
     */
    private void openGpad() {
        Context context = null;
        if (AppServiceFacade.getHost() != null) {
            context = AppServiceFacade.getHost().getActivity();
            if (context == null) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getResources().getString(R.string.gpad_componentname),
                context.getResources().getString(R.string.gpad_classname)));
        if (AppServiceFacade.getHost() != null && AppServiceFacade.getHost().getActivity() != null) {
            AppServiceFacade.getHost().getActivity().startActivity(intent);
        }
    }

    /**
     * True only when the package manager finds at least one activity for that same component;
     * false when there is no host activity.
     */
    private boolean isGpadInstalled() {
        boolean installed = false;
        if (AppServiceFacade.getHost() != null && AppServiceFacade.getHost().getActivity() != null) {
            Context context = AppServiceFacade.getHost().getActivity();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getResources().getString(R.string.gpad_componentname),
                    context.getResources().getString(R.string.gpad_classname)));
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() != 0) {
                installed = true;
            }
        }
        return installed;
    }

    /** Jumps back to page 2221 with the current account when leaving a trade page opened from 2247 or 2204. */
    private boolean backToAccountPage() {
        int belowId = -1;
        int size = stack.size();
        // Callers must ensure at least two pages are on the stack, since the page below the top is
        // read unconditionally.
        BasePage top = (BasePage) stack.get(size - 1);
        BasePage below = (BasePage) stack.get(size - 2);
        int topId = top instanceof PageQueue ? ((PageQueue) top).getCurrentPageGroup().getPageId()
                : top instanceof PageGroup ? ((PageGroup) top).getPageId() : -1;
        if (below instanceof PageQueue) {
            belowId = ((PageQueue) below).getCurrentPageGroup().getPageId();
        } else if (below instanceof PageGroup) {
            belowId = ((PageGroup) below).getPageId();
        }
        // Only acts when an account is current: a prepared setter carrying it is attached to an
        // action for page 2221, registered as a callback, and the application's current account is
        // then cleared.
        if (isPreparedSetterPage(topId) && (belowId == 2247 || belowId == 2204)) {
            UpdateAction action = new UpdateAction(1, 2221);
            Context context = AppServiceFacade.getHost().activity;
            StockInfo account = ((HexinApplication) context.getApplicationContext()).getCurrentAccount();
            if (account != null) {
                ValueSetter setter = new ValueSetter(1, account);
                setter.prepare();
                action.setParam(setter);
                AppServiceFacade.registerCallback(action);
                ((HexinApplication) context.getApplicationContext()).setCurrentAccount((StockInfo) null);
                return true;
            }
        }
        // False tells back to carry on with its normal dismiss or pop.
        return false;
    }

    /**
     * The top page group is the top itself, a queue's current group, or a ButtonNaviPage's top
     * group; null for any other or missing top.
     */
    private PageGroup findTopPageGroup() {
        BasePage top = peekTop();
        return top instanceof PageGroup ? (PageGroup) top
                : top instanceof PageQueue ? ((PageQueue) top).getCurrentPageGroup()
                : top instanceof ButtonNaviPage ? ((ButtonNaviPage) top).getTopPageGroup() : null;
    }

    /**
     * Replays a parked action only when its type is 7501, 7510 or 7531, handing it to handleAction
     * and refreshing when handleAction returns false; any other type is dropped. The slot is
     * cleared either way, and a plain refresh with index -1 runs when nothing was replayed.
     */
    private void handlePendingAction() {
        boolean handled = false;
        if (this.pendingAction != null) {
            int type = this.pendingAction.getType();
            if (type == 7501 || type == 7510 || type == 7531) {
                // Actions of these three types are assumed to be UpdateActions.
                UpdateAction action = (UpdateAction) this.pendingAction;
                if (!handleAction(action)) {
                    refresh(true, action.getLastIndex());
                }
                handled = true;
            }
            this.pendingAction = null;
        }
        if (!handled) {
            refresh(true, -1);
        }
    }

    /**
     * Announces the page id of the highest page group on the stack through
     * AppServiceFacade.notifyState; nothing is sent when there is none.
     */
    private void notifyFocusPage() {
        PageGroup group = findLastPageGroup();
        if (group != null) {
            AppServiceFacade.notifyState(group.getPageId());
        }
    }

    /**
     * Walks down from the top and stops at the first PageGroup or PageQueue; dialogs and other
     * kinds are skipped, so a dialog on top reports the group beneath it.
     */
    private PageGroup findLastPageGroup() {
        PageGroup group;
        for (int k = stack.size() - 1; k >= 0; k--) {
            BasePage page = (BasePage) stack.get(k);
            if (page instanceof PageGroup) {
                group = (PageGroup) page;
                return group;
            }
            if (page instanceof PageQueue) {
                group = ((PageQueue) page).getCurrentPageGroup();
                return group;
            }
        }
        group = null;
        return group;
    }

    /**
     * Null when the stack is missing or empty.
     */
    public BasePage peekTop() {
        BasePage top;
        if (stack != null && stack.size() > 0) {
            int size = stack.size();
            top = (BasePage) stack.get(size - 1);
        } else {
            top = null;
        }
        return top;
    }

    /**
     * Pops the top through popTop with index -1 only when it is a dialog with this id sitting
     * above the root; nothing happens after destroy.
     */
    @Override
    public void onIndexChanged(int pageId) {
        if (!destroyed && stack.size() > 1) {
            BasePage top = (BasePage) stack.get(stack.size() - 1);
            if (top instanceof DialogComponent && top.getPageId() == pageId) {
                popTop(-1, false);
            }
        }
    }

    /**
     * Builds a ValueSetter from title and url only when at least one is non-null, then sends an
     * action of type 23 through handleAction. With a PageQueue on top, ids in
     * preparedSetterPageIds get a prepared setter and other ids get an unprepared one only if the
     * queue holds them; with a PageGroup on top, only the same page or a prepared-setter page gets
     * one. Any other top sends no setter.
     */
    public void gotoPage(int pageId, String title, String url) {
        BasePage top = peekTop();
        ValueSetter setter = null;
        if (top instanceof PageQueue) {
            if (isPreparedSetterPage(pageId)) {
                if (title != null || url != null) {
                    setter = new ValueSetter(1, new StockInfo(url, title));
                    setter.prepare();
                }
            } else {
                PageQueue queue = (PageQueue) top;
                if (queue.indexOfPageId(pageId) != -1 && (title != null || url != null)) {
                    setter = new ValueSetter(1, new StockInfo(url, title));
                }
                // The queue switches its screen even when no setter was built.
                queue.onScreenChange(pageId);
            }
        } else if (top instanceof PageGroup) {
            if (top.getPageId() == pageId) {
                if (title != null || url != null) {
                    setter = new ValueSetter(1, new StockInfo(url, title));
                }
            } else if (isPreparedSetterPage(pageId) && (title != null || url != null)) {
                setter = new ValueSetter(1, new StockInfo(url, title));
                setter.prepare();
            }
        }
        UpdateAction action = new UpdateAction(23, pageId);
        action.setParam(setter);
        // handleAction returns false when the target was already the top page or there is no
        // stack, so the refresh is done here instead.
        if (!handleAction(action)) {
            refresh(true, action.getLastIndex());
        }
    }

    public void setPendingAction(Action action) {
        this.pendingAction = action;
    }

    /**
     * A holder opens its page through handleStockHolder; null replays or clears the pending
     * action, which is what the tab controller sends after a tab switch.
     */
    public void handleResult(StockHolder holder) {
        if (holder != null) {
            handleStockHolder(holder);
        } else {
            handlePendingAction();
        }
    }

    /**
     * Only a dimension of type 1019 is taken: its level names the root page, which is resolved and
     * made root, and the model name, caption and dimension width build pageInfo. If the root
     * cannot be resolved, the existing stack is left as it was.
     */
    public void setModel(Dimension dimension) {
        if (dimension != null && dimension.getType() == 1019) {
            this.model = (TitledComponentModel) dimension;
            BasePage page = AppServiceFacade.getResolvedItem(this.model.getLevel());
            // attachListener ignores null, so it can run before the null check.
            attachListener(page);
            if (page != null) {
                setRootPage(page);
            } else {
                System.out.println("CEQNavigationController setModel occor an error !!");
            }
            String caption = this.model.getCaption();
            if (this.model.getModelName() != null && caption != null) {
                createPageInfo(this.model.getModelName(), caption, dimension.getWidth());
            }
        }
    }

    /**
     * Replaces the whole stack with a new one holding only this page, without closing the old
     * pages; null is ignored.
     */
    public void setRootPage(BasePage page) {
        if (page != null) {
            rootPageId = page.getPageId();
            stack = new ArrayList<>();
            stack.add(page);
        }
    }

    /**
     * Dialogs are reported as added with no index, other pages as inserted at the given index;
     * pageListener must already be set.
     */
    public void notifyListener(BasePage page, int index) {
        if (page instanceof DialogComponent) {
            pageListener.onPageAdded(page);
        } else {
            pageListener.onPageInserted(page, index);
        }
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /**
     * With a lone root in the default tab, pages 2242 and 2795 redirect to 2241 and 2249 and
     * landscape pages show a notice, and the exit path is never reached whatever exitAtRoot is.
     * Above the root the top is dismissed or popped; a lone root in another tab only continues
     * when exitAtRoot is set.
     */
    public void back(boolean exitAtRoot) {
        int size = this.stack.size();
        if (size == 1 && tabIndex == AbstractUiManager.defaultType) {
            BasePage top = (BasePage) this.stack.get(size - 1);
            if (top.getPageId() == 2242) {
                AppServiceFacade.registerCallback(new UpdateAction(1, 2241));
            } else if (top.getPageId() == 2795) {
                AppServiceFacade.registerCallback(new UpdateAction(1, 2249));
            } else if (isLandscapePage(top.getPageId())) {
                Context context = AppServiceFacade.getHost().activity;
                StyledToast.makeText(context, context.getResources().getString(R.string.notice_back_to_portrait), 2000, 1).show();
            }
        } else if (size > 1) {
            // backToAccountPage runs first, and when it registers its own callback the normal pop
            // is skipped.
            if (!backToAccountPage()) {
                BasePage top = (BasePage) this.stack.get(size - 1);
                // A dialog on top is only dismissed here, not removed from the stack.
                if (top instanceof DialogComponent) {
                    ((DialogComponent) top).dismiss();
                } else {
                    popTop(getBackTarget(top, (BasePage) this.stack.get(size - 2)), true);
                }
            }
        } else if (exitAtRoot) {
            // An empty stack only logs and shows the init_fail toast; any exception raised by that
            // is printed.
            if (size == 0) {
                try {
                    Logger.logError("PageStackController", "PageStackController  back error stackSize == 0");
                    StyledToast.makeText(AppServiceFacade.getHost().getActivity(), AppServiceFacade.getHost().getActivity().getResources().getString(R.string.init_fail), 2000, 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BasePage top = (BasePage) this.stack.get(size - 1);
                PushPacket appInfo = AppServiceFacade.getAppInfo();
                String[] returnTarget = appInfo.getReturnTarget();
                // A running return-target process is relaunched and the target cleared, unless the
                // root is page 2602. Otherwise gpad opens when installed and enabled; on API 14
                // and up the exit dialog shows once per flag, and below 14 page 2281 is opened. On
                // API 14 or later with the dialog already shown, nothing happens.
                if ((returnTarget != null ? AppServiceFacade.isProcessRunning(returnTarget[0]) : false) && top.getPageId() != 2602) {
                    AppServiceFacade.launchApp(returnTarget[0]);
                    appInfo.setReturnTarget((String[]) null);
                } else if (isGpadInstalled() && AppServiceFacade.getConfig().isGpadEnabled()) {
                    openGpad();
                } else if (Build.VERSION.SDK_INT >= 14 && !appInfo.isExitDialogShown()) {
                    appInfo.setExitDialogShown(true);
                    new ExitConfirmDialog().show(AppServiceFacade.getHost().getActivity().getFragmentManager(), "dialog");
                } else if (Build.VERSION.SDK_INT < 14) {
                    handleAction(new UpdateAction(1, 2281));
                }
            }
        }
    }

    /**
     * Reports the top page with the index, calls its onShow, then announces the focus page; the
     * notify argument does not alter these steps. The stack must be non-empty, since the top page
     * is shown.
     */
    public void refresh(boolean notify, int index) {
        BasePage top = peekTop();
        notifyListener(top, index);
        showPage(top);
        notifyFocusPage();
    }

    /**
     * Searches from the bottom for the action's page id, looking inside each PageQueue and
     * comparing ids for groups, dialogs and ButtonNaviPages. A found, unlocked page gets the
     * action's data; if it is not the top, everything above it is popped and true returned, and if
     * it is the top, false is returned so the caller refreshes. Otherwise, including a found but
     * locked page, a page is created and pushed and true is returned even if creation fails. Only
     * a null stack gives false from the start.
     */
    public boolean handleAction(UpdateAction action) {
        boolean handled = false;
        if (stack != null) {
            int pageId = action.getValue();
            int size = stack.size();
            int position = 0;
            int queueIndex;
            boolean found;
            while (true) {
                if (position >= size) {
                    found = false;
                    position = -1;
                    queueIndex = -1;
                    break;
                }
                BasePage page = (BasePage) stack.get(position);
                if (page instanceof PageQueue) {
                    queueIndex = ((PageQueue) page).indexOfPageId(pageId);
                    if (queueIndex >= 0) {
                        found = true;
                        break;
                    }
                } else if ((page instanceof PageGroup || page instanceof DialogComponent || page instanceof ButtonNaviPage) && page.getPageId() == pageId) {
                    found = true;
                    queueIndex = -1;
                    break;
                }
                position++;
            }
            if (found && !action.isLocked()) {
                BasePage page = (BasePage) stack.get(position);
                // Compared by page id, so a different instance with the same id also counts as the
                // top.
                boolean isTop = peekTop().getPageId() == page.getPageId();
                if (queueIndex != -1) {
                    // A queue slot matched, so the queue is recycled and that slot receives the
                    // action.
                    page.onRecycle();
                    ((PageQueue) page).handleMessage(queueIndex, action);
                } else if (!(page instanceof PageGroup) && !(page instanceof DialogComponent)) {
                    if (page instanceof ButtonNaviPage) {
                        ButtonNaviPage naviPage = (ButtonNaviPage) page;
                        ActionParam param = action.getParam();
                        if (param != null) {
                            naviPage.setPageData(param);
                        }
                    }
                } else {
                    PageGroup group = (PageGroup) page;
                    ActionParam param = action.getParam();
                    if (param != null) {
                        group.setPageData(param);
                    }
                }
                if (!isTop) {
                    popTo(page, action.getLastIndex(), true);
                    return true;
                }
                return false;
            }
            BasePage page = createPage(action);
            if (page != null) {
                push(page, action.getLastIndex());
            }
            return true;
        }
        return handled;
    }

    /**
     * Always reports true.
     */
    protected boolean createPageInfo(String name, String caption, int width) {
        pageInfo = new PageInfo(name, caption, width);
        return true;
    }

    public Dimension getModel() {
        return model;
    }

    /**
     * The page must not be null.
     */
    protected void showPage(BasePage page) {
        page.onShow();
    }

    /**
     * Closes every page above the root, then, unless rootId is -3, swaps the root for a freshly
     * resolved page when its id differs from the chosen root id, with 0 meaning keep rootPageId.
     * For example reset(true, 2602) on [root 2607, A, B] closes B and A, makes 2602 the new
     * rootPageId, replaces the root and refreshes. Refresh runs only when notify is set and
     * something changed.
     */
    public void reset(boolean notify, int rootId) {
        boolean changed;
        if (stack.size() > 0) {
            int size = stack.size();
            if (size > 1) {
                size--;
                changed = false;
                while (size > 0) {
                    // Removes from the top down to index 1, leaving the root in place.
                    closePage((BasePage) stack.remove(size));
                    size--;
                    changed = true;
                }
            } else if (size == 1) {
                peekTop();
                changed = false;
            } else {
                changed = false;
            }
            // -3 keeps the current root page, 0 keeps the last root page id
            if (rootId != -3) {
                BasePage root = (BasePage) stack.get(0);
                rootPageId = rootId == 0 ? rootPageId : rootId;
                if (root.getPageId() != rootPageId) {
                    closePage((BasePage) stack.remove(0));
                    BasePage newRoot = AppServiceFacade.getResolvedItem(rootPageId);
                    attachListener(newRoot);
                    stack.add(newRoot);
                    if (newRoot instanceof PageQueue) {
                        ((PageQueue) newRoot).addListener(this);
                    }
                    changed = true;
                }
            }
        } else {
            changed = false;
        }
        if (notify && changed) {
            refresh(true, -1);
        }
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * -1 until createPageInfo has run.
     */
    public int getPageId() {
        return pageInfo != null ? pageInfo.getPageId() : -1;
    }

    public PageGroup getTopPageGroup() {
        BasePage top = peekTop();
        return top instanceof PageQueue ? ((PageQueue) top).getCurrentPageGroup()
                : top instanceof PageGroup ? (PageGroup) top
                : top instanceof ButtonNaviPage ? ((ButtonNaviPage) top).getTopPageGroup() : null;
    }

    /**
     * Hides the top page and snapshots the stack's page ids; skipped after destroy.
     */
    public void pause() {
        if (!destroyed) {
            hidePage(peekTop());
            pageIdSnapshot = getPageIds();
        }
    }

    /**
     * Only sets the flag; the pages stay on the stack without being closed.
     */
    public void destroy() {
        destroyed = true;
    }

    public int getStackSize() {
        return stack.size();
    }

    /**
     * Ordered bottom to top, root first.
     */
    public int[] getPageIds() {
        int size = getStackSize();
        int[] pageIds = new int[size];
        for (int k = 0; k < size; k++) {
            pageIds[k] = ((BasePage) stack.get(k)).getPageId();
        }
        return pageIds;
    }

    /**
     * Removes a top dialog from the stack and dismisses it without a refresh; a non-dialog top is
     * left alone.
     */
    public void dismissTopDialog() {
        if (peekTop() instanceof DialogComponent) {
            ((DialogComponent) (BasePage) stack.remove(stack.size() - 1)).dismiss();
        }
    }

    /**
     * Calls onClose on every page from the top down but leaves them all in the stack.
     */
    public void closeAll() {
        for (int k = stack.size() - 1; k >= 0; k--) {
            ((BasePage) stack.get(k)).onClose();
        }
    }

    /**
     * Announces the focus page only when the queue that changed is the top page, compared by page
     * id; the old and new indices are not used.
     */
    @Override
    public void pageQueueFocusPageChange(int pageId, int oldIndex, int newIndex) {
        if (peekTop().getPageId() == pageId) {
            notifyFocusPage();
        }
    }
}
