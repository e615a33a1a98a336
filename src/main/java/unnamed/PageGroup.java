/*
 * Manages a page whose view tree contains components. At construction it collects the
 * ComponentLifecycle views and the title-view listener from the tree, dispatches state 7
 * (finish-inflate), and builds a table model keyed by width. setPageStatus fans a numeric state
 * out to every collected component, and setPageData hands each of them the parameter. onShow
 * registers the page with AppServiceFacade, makes handler components send requests and, on SDK 14
 * and later, updates the action bar. foreground records whether the page has been shown since its
 * construction or its last close or recycle.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Vector;

public class PageGroup extends BasePage {

	private Vector pages = new Vector();
	
	private ComponentContainerListener customTitleView;
	
	private ElementList pageSet;
	
	protected StockInfo runtimeParam;
	
	private boolean foreground = false;

	public PageGroup(EqPageNode p, ViewGroup v) {
		super(p,v);
		
		resetPages();
		
		initTitleView();
		setPageStatus(7);
		
		initPageSet();
	}
	
	/**
	 * The action bar is hidden when the configured width is zero and shown otherwise.
	 */
	private void updateActionBarVisibility() {
		AbstractUiManager  uiManager = AppServiceFacade.getHost();
		if(uiManager!=null){
			Activity activity = uiManager.getActivity();
			if(activity!=null){
				ActionBar actionBar = activity.getActionBar();
				if(actionBar!=null){
					if (page.getWidthPx() == 0) {
						actionBar.hide();
					}else{
						actionBar.show();
					}					
				}
			}
		}  
	}
	
	/**
	 * Depth-first search for a ComponentContainerListener. The search does not go inside a match,
	 * and when several exist the last one visited is kept.
	 */
	private void requestPageFocus(ViewGroup v){
		if(v!=null){
			if(v instanceof ComponentContainerListener){
				customTitleView = (ComponentContainerListener)v;
			}else{
				int count = v.getChildCount();
				for(int i=0;i<count;i++){
					View childView = v.getChildAt(i);
					if(childView instanceof ViewGroup){
						ViewGroup childViewGroup = (ViewGroup)childView;
						requestPageFocus(childViewGroup);
					}
				}
			}
		}
	}
	
	private void updateActionBarTitle(){
		if(getPageType()!=8){
			AbstractUiManager  uiManager = AppServiceFacade.getHost();
			if(uiManager!=null){
				Activity activity = uiManager.getActivity();
				if(activity!=null){
					ActionBar actionBar = activity.getActionBar();
					if(actionBar==null){
						return;
					}
					// Forces standard navigation mode so that the plain title and custom view
					// apply.
					if(actionBar.getNavigationMode()!=ActionBar.NAVIGATION_MODE_STANDARD){
						actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					}
					if(page.getTitle()!=null){
						actionBar.setTitle(page.getTitle().trim());	
					}else{
						actionBar.setTitle("");
					}
					
					if(customTitleView!=null){
						actionBar.setDisplayShowCustomEnabled(true);	
						// Clears the previous custom view before the listener builds a new one.
						actionBar.setCustomView(null);
						customTitleView.creatCustomTitleView(actionBar);
					}else{
						actionBar.setDisplayShowCustomEnabled(false);
					}	
				}
			}
		}
	}  
	
	/**
	 * A ComponentLifecycle is collected and not searched inside, so components nested below it are
	 * not added separately; other view groups are searched recursively.
	 */
	private void collectPages(ViewGroup v) {
		if (v != null) {
			if (v instanceof ComponentLifecycle) {
				pages.add((ComponentLifecycle)v);
			} else {
				int count = v.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = v.getChildAt(i);
					if (child instanceof ComponentLifecycle) {
						ComponentLifecycle p = (ComponentLifecycle) child;
						pages.add(p);
					} else if (child instanceof ViewGroup) {
						collectPages((ViewGroup)child);
					}
				}
			}
		}
	}
	
	/**
	 * pageSet exists only when the width is non-zero; findPage and getPageIterator return null
	 * otherwise.
	 */
	private void initPageSet() {
		int width = 0;
		if (page != null) {
			width = page.getWidthPx();
		}
		if (width != 0) {
			ComponentData entry = AppServiceFacade.getTableModel(width);
			pageSet = new ElementList();
			pageSet.bind(entry);
		}
	}
	
	/**
	 * Page type 8 forwards no host events, and updateActionBarTitle skips it as well.
	 */
	private void forwardState(int code){
		if(getPageType()!=8){
			AppServiceFacade.onHostEvent(code);	
		}
	}
	
	/**
	 * The title view hears of state 2 before the components and of state 1 after them. State 6 is
	 * not in the switch and instead makes each RequestHandler component send its request.
	 */
	@Override
	public void setPageStatus(int state) {
		if (customTitleView!=null && state == 2) {
			customTitleView.onComponentContainerForeground();
		}
		if (pages != null) {
			int size = pages.size();
			// dispatch the lifecycle state to every collected component
			for (int i = 0; i < size; i++) {
					ComponentLifecycle p = (ComponentLifecycle) pages.elementAt(i);
				switch (state) {
				case 7:
					p.onPageFinishInflate();
					break;
				case 2:
					p.onForeground();
					break;
				case 1:
					p.onBackground();
					break;
				case 4:
					p.lock();
					break;
				case 5:
					p.unlock();
					break;
				case 3:
					p.onRemove();
					break;
				case 9:
					p.onActivity();
				default:
					break;
				}
				if (state == 6 && p instanceof RequestHandler) {
					RequestHandler h = (RequestHandler) p;
					h.request();
				}
			}
		}
		if (customTitleView!=null && state == 1) {
			customTitleView.onComponentContainerBackground();
		}
	}

	@Override
	public void setPageData(ActionParam pageData) {
		Logger.logSpeed(getPageId(), -1, -1, 2, "PAGE_DISPATCH_PARAM");
		int type = pageData.getType();
		// Only parameter types 1 and 21 replace runtimeParam, whose market and code fields serve
		// as title and url; every type still reaches every component.
		if (type == 1
				|| type == 21) {
			runtimeParam = (StockInfo) pageData.getValue();
		}
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			ComponentLifecycle pd = (ComponentLifecycle)it.next();
			pd.parseRuntimeParam(pageData);
		}
	}

	public FieldDescriptor findPage(int pageId) {
		FieldDescriptor item = null;
		if (pageSet != null) {
			item = pageSet.findById(pageId);
		}
		return item;
	}

	protected void resetPages() {
		pages.clear();
		collectPages(pageView);
	}
	
	protected void initTitleView(){
		customTitleView = null;
		requestPageFocus(pageView);
	}

	public String getTitle() {
		String title = null;
		if (runtimeParam != null) {
			title = runtimeParam.market;
		}
		return title;
	}
	
	public ComponentContainerListener getCustomTitleView(){
		return customTitleView;
	}

	public String getUrl() {
		String url = null;
		if (runtimeParam != null)
			url = runtimeParam.code;
		return url;
	}
	
	@Override
	public void onShow() {
		int pageId = getPageId();
		Logger.logSpeed(pageId, -1, -1, 4, "PAGE_FOREGROUND");
		// index is read from the handler registered before this page replaces it, and is later
		// passed to forwardState.
		int index = -1;
		EqPageNode config = AppServiceFacade.getAppHandler();
		if (config != null) {
			index = config.getValue();
		}
		AppServiceFacade.setHandler(page);
		super.onShow();
		AppServiceFacade.registerAppHandler(page);
		setPageStatus(6);
		// foreground still holds its value from before this call: false on the first show after
		// construction, close or recycle, and true on later shows.
		AppServiceFacade.setServiceEnabled(foreground);
		AppServiceFacade.notifyListener(pageId);
		if(AppUtils.isSdkAtLeast14()){
			forwardState(index);
			updateActionBarTitle();
			updateActionBarVisibility();
		}
		foreground = true;
	}
	
	@Override
	public void onHide(){
		Logger.logSpeed(getPageId(), -1, -1, 3, "PAGE_BACKGROUND");
		super.onHide();
		AppServiceFacade.notifyService();
	}
	
	@Override
	public void onClose(){
		super.onClose();
		AppServiceFacade.notifyService();
		foreground = false;
	}
	
	@Override
	public void onRecycle(){
		super.onRecycle();
		foreground = false;
	}
	
	public Iterator getPageIterator() {
		if (pageSet != null) {
			return pageSet.iterator();
		}
		return null;
	}
	
	/**
	 * Only components implementing PageStateSaver save state; the others are skipped.
	 */
	public void savePageStates(){
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			ComponentLifecycle p = (ComponentLifecycle) pages.elementAt(i);
			if(p instanceof PageStateSaver){
				((PageStateSaver)p).savePageState();
			}
		}
	}
}
