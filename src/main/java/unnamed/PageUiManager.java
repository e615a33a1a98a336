/*
 * Runs a single page, named by the id given at construction, on top of a PageStackController.
 * applyAction resolves that page, optionally gives it data, makes it the stack root and refreshes.
 * Requests, current page state, the visible view and hiding are all delegated to the stack.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class PageUiManager extends AbstractUiManager {
	private int pageId = -1;
	private int pendingId = -1;

	private PageStackController pageStack;

	public PageUiManager(Activity act, Handler hdlr, int id, String title) {
		super(act, hdlr);
		pageId = id;
		pageStack = new PageStackController(defaultType);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onStateChanged(int state) {

	}

	@Override
	public void dispatchRequest(UpdateAction action) {
		// The stack receives the action even when it is null; only a non-null action is then
		// reported to the app info with result code -1.
		pageStack.handleAction(action);
		if (action != null) {
			PushPacket appInfo = AppServiceFacade.getAppInfo();
			if (appInfo != null) {
				appInfo.onResult(action, -1);
			}
		}

	}

	public void applyAction(ActionParam sourceData) {
		BasePage currentPage = AppServiceFacade.getResolvedItem(pageId);

		if (sourceData != null) {
			// With null data the resolved page keeps whatever data it already had.
			currentPage.setPageData(sourceData);
		}

		pageStack.setRootPage(currentPage);

		pageStack.refresh(true, -1);
	}

	@Override
	public void handleEvent(StockHolder holder) {

	}

	public void setStackItem(PageListener pageListener) {
		pageStack.setPageListener(pageListener);
	}

	@Override
	public void sendDataMessage(UpdateAction action) {
		// A paired orientation of 0 means no pairing, so the action keeps its value; otherwise the
		// value is replaced before posting.
		int orientation = OrientationController.pairedOrientation(
				action.getValue(), 0);
		if (orientation != 0) {
			action.setValue(orientation);
		}
		super.sendDataMessage(action);
	}

	@Override
	public BasePage getPageView() {
		return pageStack.peekTop();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void hidePage() {
		// Steps the stack back with false passed to back.
		pageStack.back(false);
	}

	@Override
	public PageGroup getCurrentPageState() {
		return pageStack.getTopPageGroup();
	}

	public void destroyPages() {
		if (pageStack != null)
			pageStack.closeAll();
	}
}
