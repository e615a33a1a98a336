/*
 * Shows a horizontal queue of pages in a ViewScroller with an optional navigation bar, and keeps
 * currentIndex as the focused page. addPages fills the scroller and the pages list in the same
 * order, so list positions match scroller indexes, then sets up the bar and its listeners; methods
 * that touch naviBar expect addPages to have run. When the scroller reports a new index,
 * onStatusChanged hides the old page, shows the new one and tells each PageQueueListener. Show and
 * hide reach only the current page, while close and recycle reach every page.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.common.component.SimplePageQueueNaviBar;
import com.evtanix.android.view.ViewScroller;

import java.util.ArrayList;
import java.util.Iterator;

public class PageQueue extends BasePage implements StatusListener {

    private ViewScroller scroller;
    private ArrayList pages;
    /**
     * Starts at 1; addPages brings it down to the last page when fewer pages exist.
     */
    private int currentIndex = 1;
    private ComponentLifecycle naviBar;
    private ArrayList listeners;

    public PageQueue(EqPageNode config, ViewGroup viewGroup) {
        super(config, viewGroup);

        scroller = (ViewScroller) viewGroup.findViewById(R.id.queue_scroller);
        scroller.setViewChangeListener(this);
        pages = new ArrayList();
        listeners = new ArrayList(3);
    }

    @Override
    public void setPageStatus(int state) {

    }

    /**
     * A plain parameter goes to every page. A BaseValue goes to every page when its pageId is
     * ALL_PAGES, and otherwise only to the first page with that id.
     */
    @Override
    public void setPageData(ActionParam param) {
        naviBar.parseRuntimeParam(param);
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            BasePage basePage = (BasePage) it.next();
            if (!(param instanceof BaseValue)) {
                basePage.setPageData(param);
                continue;
            }

            BaseValue baseValue = (BaseValue) param;
            if (baseValue.pageId == BaseValue.ALL_PAGES) {
                basePage.setPageData(param);
                continue;
            }

            int pageId = basePage.getPageId();
            if (baseValue.pageId == pageId) {
                basePage.setPageData(param);
                break;
            }
        }
    }

    public void addListener(PageQueueListener p) {
        listeners.add(p);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * Each listener gets this queue's id, the focused page's id and currentIndex.
     */
    private void notifyFocusChange(int pageId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            PageQueueListener l = (PageQueueListener) it.next();
            int currentScreen = getPageId();
            l.pageQueueFocusPageChange(currentScreen, pageId, currentIndex);
        }
    }

    /**
     * Called by the scroller with the new position; an unchanged index does nothing.
     */
    @Override
    public void onStatusChanged(int index) {
        if (currentIndex != index) {
            BasePage basePage = (BasePage) pages.get(currentIndex);
            basePage.onHide();

            currentIndex = index;

            basePage = (BasePage) pages.get(currentIndex);
            // The new page is shown only when state.index is 3, while the old one is hidden
            // regardless.
            if (state.index == 3) {
                basePage.onShow();
            }

            int pageId = basePage.getPageId();
            notifyFocusChange(pageId);
        }
    }

    /**
     * Pages are appended in array order, null entries skipped, so the position among the added pages
     * becomes the scroller index. currentIndex ends at the last page whose id equals screen, or keeps
     * its previous value, brought back to the last page when no page stands there.
     */
    public void addPages(BasePage[] newPages, int screen) {
        int length;
        int index;
        BasePage page;
        if (newPages != null) {
            length = newPages.length;
            for (index = 0; index < length; index++) {
                page = newPages[index];
                if (page != null) {
                    page.getPageMode();
                    pages.add(page);

                    View pageView = page.getPageView();
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    scroller.addView(pageView, layoutParams);

                    int pageId = page.getPageId();
                    if (pageId == screen) {
                        currentIndex = pages.size() - 1;
                    }
                }
            }
        }

        // Example: with the default 1 and a single added page whose id differs from screen, min(1,
        // max(0, 0)) gives 0; with no pages the result is also 0.
        currentIndex = Math.min(currentIndex, Math.max(pages.size() - 1, 0));
        scroller.initWorkspace(currentIndex);
        initNaviBar();
        notifyFocusChange(screen);
    }

    private void initNaviBar() {
        naviBar = (ComponentLifecycle) pageView.findViewById(R.id.navi_bar);
        // Without a bar view a NoOpComponentListener stands in, so later naviBar calls need no
        // null check.
        if (naviBar == null) {
            naviBar = new NoOpComponentListener();
        } else if (naviBar instanceof SimplePageQueueNaviBar) {
            SimplePageQueueNaviBar simpleNav = (SimplePageQueueNaviBar) naviBar;
            // Bar titles are the labels of the configured items, with currentIndex preselected.
            int itemCount = page.getItemCount();

            String[] itemNames = new String[itemCount];
            for (int n = 0; n < itemCount; n++) {
                itemNames[n] = page.getItem(n).getLabel();
            }
            simpleNav.setTitles(itemNames, currentIndex);
            addListener((PageQueueListener) simpleNav);
        } else if (naviBar instanceof PageQueueListener) {
            addListener((PageQueueListener) naviBar);
        }
    }

    private void scrollToView(int newIndex) {
        scroller.setCurrentView(newIndex);
    }

    /**
     * msgId is used as a page index: if it equals currentIndex, the current page is shown again
     * when state.index is 3, and any other index scrolls the scroller there. A type 1 or 21
     * parameter with a value first updates the pages and the bar. Always returns true.
     */
    public boolean handleMessage(int msgId, UpdateAction action) {
        if (action != null) {
            ActionParam pageData = action.getParam();
            if (pageData != null) {
                int type = pageData.getType();
                if ((type == 21 || type == 1)
                        && pageData.getValue() != null) {
                    setPageData(pageData);
                    naviBar.parseRuntimeParam(pageData);
                }
            }
        }
        if (currentIndex == msgId) {
            if (state.index == 3) {
                BasePage basePage = (BasePage) pages.get(msgId);
                basePage.onShow();
            }
        } else {
            scrollToView(msgId);
        }

        return true;
    }

    public int indexOfPageId(int pageId) {
        int result = -1;
        int index = 0;
        int size = pages.size();
        for (; index < size; index++) {
            BasePage basePage = (BasePage) pages.get(index);
            if (basePage != null) {
                int itemPageId = basePage.getPageId();
                if (itemPageId == pageId) {
                    result = index;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * A ButtonNaviPage yields its top PageGroup, a PageGroup yields itself, and anything else
     * yields null.
     */
    public PageGroup getCurrentPageGroup() {
        BasePage ret = (BasePage) pages.get(currentIndex);
        if (ret instanceof ButtonNaviPage) {
            ButtonNaviPage navi = (ButtonNaviPage) ret;
            ret = navi.getTopPageGroup();
        } else if (ret instanceof PageGroup) {
            PageGroup group = (PageGroup) ret;
            ret = group;
        } else {
            ret = null;
        }
        return (PageGroup) ret;
    }
    
	public void refreshTopPageGroup() {
		PageGroup p = getCurrentPageGroup();
		if (p != null) {
			p.savePageStates();
		}
	}

    @Override
    public void onShow() {
        super.onShow();
        naviBar.onForeground();
        BasePage basePage = (BasePage) pages.get(currentIndex);
        basePage.onShow();
    }

    public void onScreenChange(int newIndex) {
        scroller.onScreenChange(newIndex);
    }

    @Override
    public void onHide() {
        super.onHide();
        naviBar.onBackground();
        BasePage basePage = (BasePage) pages.get(currentIndex);
        basePage.onHide();
    }

    @Override
    public void onClose() {
        super.onClose();
        naviBar.onRemove();
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            BasePage item = (BasePage) it.next();
            item.onClose();
        }
    }

    @Override
    public void onRecycle() {
        // Recycles every page, not only the current one.
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            BasePage item = (BasePage) it.next();
            item.onRecycle();
        }
    }

}
