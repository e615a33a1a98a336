/*
 * Runnable that clears a ParamSettingToolBar's child views and then initializes it for the stored
 * item, in that order, on whichever thread runs it.
 */
package unnamed;

import com.evtanix.android.view.ParamSettingToolBar;

public class ToolBarItemInitializer implements Runnable {
    @Override
    public void run() {
        this.toolBar.removeAllViews();
        this.toolBar.onInitItem(this.item);
    }

    final ParamSettingToolBar toolBar;
    final int item;

    public ToolBarItemInitializer(ParamSettingToolBar bar, int item1) {
        this.toolBar = bar;
        this.item = item1;
    }

}
