/*
 * Callback contract for a component container: switches to foreground and background, building a
 * custom action bar title view, and handling a selected menu item.
 */
package unnamed;

import android.app.ActionBar;
import android.view.MenuItem;

public interface ComponentContainerListener {
	
	void onComponentContainerForeground();
	
	void onComponentContainerBackground();

    void creatCustomTitleView(ActionBar actionBar);
	boolean onMenuItemSelected(MenuItem menuItem);
}
