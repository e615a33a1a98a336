/*
 * Hosts a button bar above a content area and keeps a stack of NaviStackEntry levels, bottom to
 * top, each holding pages that share one page number with one of them selected. The constructor
 * pushes the page for the bar's selected button. switchToPage reuses a page already on the stack
 * or resolves a new one, and resolveStackIndex then pops levels with higher numbers and picks or
 * adds the level for the target. showTopPage puts the top level's selected page view into the
 * content container. Show, hide and recycle reach the top page, and closing closes every page on
 * the stack.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.ButtonBar;

import java.util.ArrayList;
import java.util.Iterator;

public class ButtonNaviPage extends BasePage implements RangeListener {

    /**
     * Levels, ordered bottom to top. After the constructor this list never becomes empty, because
     * resolveStackIndex replaces a popped bottom level with a new one.
     */
    protected ArrayList stack;
    private ButtonBar naviBar;
    private ViewGroup contentContainer;
    /**
     * Last parameter given to setPageData, kept so switchToPage can hand it to pages it selects
     * later.
     */
    private ActionParam runtimeParam;

    public ButtonNaviPage(EqPageNode config, ViewGroup parent) {
        super(config, parent);
        initNaviBar();
    }

    @Override
    public void setPageStatus(int state) {

    }

    @Override
    public void setPageData(ActionParam param) {
        runtimeParam = param;
        if (naviBar instanceof ComponentLifecycle) {
            ComponentLifecycle component = (ComponentLifecycle) naviBar;
            component.parseRuntimeParam(param);
        }
        // The parameter reaches only the current top page; other pages get runtimeParam when
        // switchToPage selects them.
        BasePage selectedPage = getTopPage();
        selectedPage.setPageData(param);
    }

    /**
     * Always adds a new top level that holds only the resolved page, selected at index 0, without
     * comparing page numbers, and then shows it.
     */
    public void pushPageById(int pageId) {
        BasePage resolvedPage = AppServiceFacade.getResolvedItem(pageId);
        NaviStackEntry stackItem = new NaviStackEntry(this, resolvedPage.getPageNumber());
        stackItem.addPage(resolvedPage);
        stackItem.setSelectedIndex(0);
        stack.add(stackItem);
        showTopPage();
    }

    public void switchToPage(int pageId) {
        // The stack is searched first so an existing page instance is reused; a fresh one is
        // resolved only when no level holds this id.
        BasePage selectedPage = findPageById(pageId);
        if (selectedPage == null) {
            selectedPage = AppServiceFacade.getResolvedItem(pageId);
        }

        int stackSize = stack.size();
        NaviStackEntry stackEntry = (NaviStackEntry) stack.get(stackSize - 1);
        BasePage currentSelectedPage = stackEntry.getSelectedPage();
        int currentPageId = currentSelectedPage.getPageId();
        // Selecting the page already shown does nothing, so that page is not hidden and shown
        // again.
        if (currentPageId == pageId) return;

        int index = resolveStackIndex(selectedPage);
        if (index != -1) {
            // resolveStackIndex may have popped levels or pushed a new one, so the top level is
            // read again before its selection is set.
            stackSize = stack.size();
            stackEntry = (NaviStackEntry) stack.get(stackSize - 1);
            stackEntry.setSelectedIndex(index);
            // Pages with the two listed ids do not receive the stored parameter.
            if (runtimeParam != null
                    && selectedPage.getPageId() != 2682
                    && selectedPage.getPageId() != 2604) {
                selectedPage.setPageData(runtimeParam);
            }
            selectedPage.onShow();
            showTopPage();
        }
    }

    /**
     * Returns the index of basePage inside the level that ends on top, trimming the stack by page
     * number on the way. Walking from the top, levels with a larger number are popped and their
     * pages closed, and the first level with a smaller or equal number has its selected page
     * hidden. Example: levels numbered [1, 3] and a page numbered 2 pop level 3, hide level 1's
     * page and push a new level 2, returning 0. On a non-empty stack the loop always reaches a
     * decision, so -1 comes back only for an empty stack.
     */
    private int resolveStackIndex(BasePage basePage) {
        int newPageId = basePage.getPageNumber();
        int filIndex = -1;
        boolean isAddNew = false;
        int index = stack.size() - 1;
        for (; index >= 0; index--) {
            NaviStackEntry stackItem = (NaviStackEntry) stack.get(index);
            int stackPageId = stackItem.getPageId();

            if (stackPageId > newPageId) {
                stackItem = (NaviStackEntry) stack.remove(index);
                releaseEntry(stackItem);
                // Popping the bottom level leaves nothing below, so a fresh level for the page
                // becomes the only one.
                if (index == 0) {
                    isAddNew = true;
                    break;
                } else {
                    continue;// index--
                }
            }

            BasePage currentPage = stackItem.getSelectedPage();
            currentPage.onHide();

            if (stackPageId < newPageId) {
                isAddNew = true;
                break;
            } else if (stackPageId == newPageId) {
                int pageId = basePage.getPageId();
                filIndex = stackItem.indexOfPageId(pageId);
                if (filIndex == -1) {
                    stackItem.addPage(basePage);
                    filIndex = stackItem.size() - 1;
                }
                break;
            }
        }
        if (isAddNew) {
            NaviStackEntry stackItem = new NaviStackEntry(this, basePage.getPageNumber());
            stackItem.addPage(basePage);
            stack.add(stackItem);
            filIndex = 0;
        }

        return filIndex;
    }

    /**
     * Searches levels from the top down and returns the first page with this id, or null when none
     * matches.
     */
    public BasePage findPageById(int pageId) {
        BasePage result = null;

        int index = stack.size() - 1;
        for (; index >= 0; index--) {
            NaviStackEntry stackItem = (NaviStackEntry) stack.get(index);
            int filIndex = stackItem.indexOfPageId(pageId);
            if (filIndex != -1) {
                result = stackItem.getPage(filIndex);
                break;
            }
        }

        return result;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (naviBar instanceof ComponentLifecycle) {
            ComponentLifecycle nav = (ComponentLifecycle) naviBar;
            nav.onForeground();
        }
        BasePage selectedPage = getTopPage();
        selectedPage.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (naviBar instanceof ComponentLifecycle) {
            ComponentLifecycle nav = (ComponentLifecycle) naviBar;
            nav.onBackground();
        }
        BasePage selectedPage = getTopPage();
        selectedPage.onHide();
    }

    @Override
    public void onClose() {
        super.onClose();
        if (naviBar instanceof ComponentLifecycle) {
            ComponentLifecycle nav = (ComponentLifecycle) naviBar;
            nav.onRemove();
        }
        // Each level's pages are closed, top level first; the stack list itself is left as it is.
        int size = stack.size();
        for (int i = size - 1; i >= 0; i--) {
            NaviStackEntry stackItem = (NaviStackEntry) stack.get(i);
            releaseEntry(stackItem);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        BasePage selectedPage = getTopPage();
        selectedPage.onRecycle();
    }

    /**
     * Closes every page in the level, whether it is selected or not.
     */
    private void releaseEntry(NaviStackEntry stackItem) {
        ArrayList pages = stackItem.getPages();
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            BasePage basePage = (BasePage) it.next();
            basePage.onClose();
        }
    }

	@Override
	public void onPageRangeChanged(int activePage, int cacheDistance) {
		
	}

	@Override
	public void onPageRemoved(int removePageId) {
		// A removed page id is handled as a request to switch to that page.
		switchToPage(removePageId);
	}

	/**
	 * Order matters: stack must exist before pushPageById appends to it, and contentContainer must
	 * be found before the push so that showTopPage can attach the first page's view.
	 */
	private void initNaviBar() {
		stack = new ArrayList(3);
		naviBar = (ButtonBar) pageView.findViewById(R.id.navi_buttonbar);
		// This page becomes the bar's selection-change listener.
		naviBar.setSelectedChangeListener(this);
		contentContainer = (ViewGroup) pageView
				.findViewById(R.id.navi_content);
		int selectedIndex = naviBar.getSelectedIndex();
		int pageId = naviBar.getDataId(selectedIndex);
		pushPageById(pageId);
	}

	/**
	 * Selected page of the top level, or null when the stack is missing or empty.
	 */
	private BasePage getTopPage() {
		BasePage result = null;
		if (stack != null && stack.size() > 0) {
			NaviStackEntry stackEntry = (NaviStackEntry) stack
					.get(stack.size() - 1);
			result = stackEntry.getSelectedPage();
		}

		return result;
	}

	private void showTopPage() {
		BasePage selectedPage = getTopPage();
		View view = selectedPage.getPageView();
		// The container holds one page view at a time; it is emptied before the new view is added
		// to fill it.
		if (view != null && contentContainer != null) {
			contentContainer.removeAllViews();
			contentContainer.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
	
	public PageGroup getTopPageGroup() {
		BasePage selectedPage = getTopPage();
		if(selectedPage instanceof PageGroup){
			return (PageGroup)selectedPage;
		}
		return null;
	}
}
