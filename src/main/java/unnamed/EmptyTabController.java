/*
 * A tab controller that accepts every lifecycle call, request and event and does nothing with
 * them; it reports no page view and no page state (both null), so callers get no page from this
 * tab.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class EmptyTabController extends AbstractUiManager {
	private int tabIndex;
	
	public EmptyTabController(Activity activity, Handler handler, int index, String componentName) {
		super(activity, handler);
		this.tabIndex = index;
	}
	
	
	@Override
	public void onPause() {
		return ;
	}
	
	@Override
	public void onStateChanged(int msg) {
		return ;
	}
	
	@Override
	public void dispatchRequest(UpdateAction request) {
		return ;
	}

	@Override
	public void handleEvent(StockHolder result) {
		return ;
	}

	@Override
	public BasePage getPageView() {
		// Null here means the tab has no visible page, so anything drawing this manager's page
		// must handle an absent view.
		return null;
	}
	@Override
	public PageGroup getCurrentPageState() {
		return null;
	}
	@Override
	public void onShow() {
	}

  @Override
  public void hidePage() {
  }
}
